/*
 * Holds local device state for a live session. Each setter or close call forwards to the shared
 * room engine, its TRTC cloud or its media device manager, then writes the requested value into a
 * MutableStateFlow exposed through deviceState. Camera and microphone opens are asynchronous and
 * hand this store to their callbacks instead of setting status here. An observer built with this
 * store is registered on the engine at construction. One lazily created instance is shared through
 * the companion object.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.extension.TUIRoomDeviceManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import com.tencent.trtc.TRTCCloudDef

import app.live.TuikitLogger

import io.trtc.tuikit.atomicxcore.api.AudioRoute
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.DeviceError
import io.trtc.tuikit.atomicxcore.api.DeviceState
import io.trtc.tuikit.atomicxcore.api.DeviceStatus
import io.trtc.tuikit.atomicxcore.api.DeviceStore
import io.trtc.tuikit.atomicxcore.api.MirrorType
import io.trtc.tuikit.atomicxcore.api.NetworkInfo
import io.trtc.tuikit.atomicxcore.api.VideoQuality

import kotlinx.coroutines.flow.MutableStateFlow

class DeviceStoreImpl : DeviceStore() {
    internal val micStatus = MutableStateFlow(DeviceStatus.OFF)
    internal val micError = MutableStateFlow(DeviceError.NO_ERROR)
    /**
     * Defaults to 100, the same value reset restores through setCaptureVolume.
     */
    private val captureVolume = MutableStateFlow(100)
    /**
     * Exposed internally so other classes in the module can write it; reset sets it straight back
     * to 0.
     */
    internal val volumeLevel = MutableStateFlow(0)
    private val outputVolume = MutableStateFlow(100)
    internal val cameraStatus = MutableStateFlow(DeviceStatus.OFF)
    internal val cameraError = MutableStateFlow(DeviceError.NO_ERROR)
    internal val isFrontCamera = MutableStateFlow(true)
    private val mirrorType = MutableStateFlow(MirrorType.AUTO)
    /**
     * Read by openLocalCamera to choose the capture quality, so updateVideoQuality also affects
     * later camera opens.
     */
    private val videoQuality = MutableStateFlow(VideoQuality.QUALITY_1080P)
    private val audioRoute = MutableStateFlow(AudioRoute.SPEAKERPHONE)
    internal val screenShareStatus = MutableStateFlow(DeviceStatus.OFF)
    internal val networkInfo = MutableStateFlow(NetworkInfo())
    internal val logger = TuikitLogger("DeviceStoreImpl")
    private val roomEngine = TUIRoomEngine.sharedInstance()

    /**
     * Built during construction with a reference to this store, before deviceState exists.
     */
    private val observer = RoomNetworkObserver(this)
    /**
     * Wraps the same flow objects, so every write above shows up in the public state. Arguments
     * are positional and must follow DeviceState's parameter order.
     */
    override val deviceState = DeviceState(
        micStatus,
        micError,
        captureVolume,
        volumeLevel,
        outputVolume,
        cameraStatus,
        cameraError,
        isFrontCamera,
        mirrorType,
        videoQuality,
        audioRoute,
        screenShareStatus,
        networkInfo
    )

    companion object {
        // Exposes the Lazy itself as a static field, so Java callers can check or force creation.
        @JvmField
        val deviceStoreLazy = lazy { DeviceStoreImpl() }

        // The first access builds the store, which also registers the observer with the shared
        // engine.
        val instance: DeviceStoreImpl get() = deviceStoreLazy.value
    }

    /**
     * Runs after the property initializers, so roomEngine and observer are already assigned when
     * registration happens.
     */
    init {
        roomEngine.addObserver(observer)
    }

    override fun closeLocalCamera() {
        logger.log(0, "closeLocalCamera")
        roomEngine.closeLocalCamera()
        // Status changes at once without waiting on the engine, and any earlier error is cleared.
        cameraStatus.value = DeviceStatus.OFF
        cameraError.value = DeviceError.NO_ERROR
    }

    override fun closeLocalMicrophone() {
        logger.log(0, "closeLocalMicrophone")
        roomEngine.closeLocalMicrophone()
        micStatus.value = DeviceStatus.OFF
        micError.value = DeviceError.NO_ERROR
    }

    override fun openLocalCamera(isFront: Boolean, completionHandler: CompletionHandler?) {
        logger.log(0, "openLocalCamera, isFront: $isFront")
        // With no updateVideoQuality call, this maps the 1080P default to Q_1080P.
        val videoQuality = when (this.videoQuality.value) {
            VideoQuality.QUALITY_360P -> TUIRoomDefine.VideoQuality.Q_360P
            VideoQuality.QUALITY_540P -> TUIRoomDefine.VideoQuality.Q_540P
            VideoQuality.QUALITY_720P -> TUIRoomDefine.VideoQuality.Q_720P
            VideoQuality.QUALITY_1080P -> TUIRoomDefine.VideoQuality.Q_1080P
        }
        // Status and error flows are left unchanged here. The callback receives this store, the
        // requested facing and the handler.
        roomEngine.openLocalCamera(isFront, videoQuality, CameraOpenCallback(this, isFront, completionHandler))
    }

    override fun openLocalMicrophone(completionHandler: CompletionHandler?) {
        logger.log(0, "openLocalMicrophone")
        roomEngine.openLocalMicrophone(TUIRoomDefine.AudioQuality.DEFAULT, OpenMicrophoneCallback(this, completionHandler))
    }

    /**
     * Each setter reaches the engine, so reset issues engine calls even when the values are
     * already at their defaults. Settings are restored first, then microphone, camera and screen
     * share are closed.
     */
    override fun reset() {
        logger.log(0, "reset")
        setCaptureVolume(100)
        setOutputVolume(100)
        setAudioRoute(AudioRoute.SPEAKERPHONE)
        switchMirror(MirrorType.AUTO)
        updateVideoQuality(VideoQuality.QUALITY_1080P)
        closeLocalMicrophone()
        closeLocalCamera()
        stopScreenShare()
        // These two flows are set directly with no engine call. switchCamera is not used, so the
        // physical camera facing is not changed.
        volumeLevel.value = 0
        isFrontCamera.value = true
    }

    override fun setAudioRoute(audioRoute: AudioRoute) {
        logger.log(0, "setAudioRoute, audioRoute: $audioRoute")
        val route = when (audioRoute) {
            AudioRoute.EARPIECE -> TUIRoomDeviceManager.AudioRoute.EARPIECE
            AudioRoute.SPEAKERPHONE -> TUIRoomDeviceManager.AudioRoute.SPEAKERPHONE
        }
        roomEngine.getMediaDeviceManager().setAudioRoute(route)
        this.audioRoute.value = audioRoute
    }

    override fun setCaptureVolume(volume: Int) {
        logger.log(0, "setCaptureVolume, volume: $volume")
        // The volume is passed through unchanged and stored as given.
        roomEngine.getTRTCCloud().setAudioCaptureVolume(volume)
        captureVolume.value = volume
    }

    override fun setOutputVolume(volume: Int) {
        logger.log(0, "setOutputVolume, volume: $volume")
        roomEngine.getTRTCCloud().setAudioPlayoutVolume(volume)
        outputVolume.value = volume
    }

    override fun startScreenShare() {
        logger.log(0, "startScreenShare")
        roomEngine.startScreenSharing()
        screenShareStatus.value = DeviceStatus.ON
    }

    override fun stopScreenShare() {
        logger.log(0, "stopScreenShare")
        roomEngine.stopScreenSharing()
        screenShareStatus.value = DeviceStatus.OFF
    }

    override fun switchCamera(isFront: Boolean) {
        logger.log(0, "switchCamera, isFront: $isFront")
        roomEngine.getMediaDeviceManager().switchCamera(isFront)
        isFrontCamera.value = isFront
    }

    override fun switchMirror(mirrorType: MirrorType) {
        // The log label says isMirror, but it prints the MirrorType value.
        logger.log(0, "switchMirror, isMirror: $mirrorType")
        val renderParams = TRTCCloudDef.TRTCRenderParams()
        renderParams.mirrorType = when (mirrorType) {
            MirrorType.AUTO -> TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO
            MirrorType.ENABLE -> TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE
            MirrorType.DISABLE -> TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_DISABLE
        }
        roomEngine.getTRTCCloud().setLocalRenderParams(renderParams)
        this.mirrorType.value = mirrorType
    }

    override fun updateVideoQuality(quality: VideoQuality) {
        logger.log(0, "updateVideoQuality, quality: $quality")
        val trtcQuality = when (quality) {
            VideoQuality.QUALITY_360P -> TUIRoomDefine.VideoQuality.Q_360P
            VideoQuality.QUALITY_540P -> TUIRoomDefine.VideoQuality.Q_540P
            VideoQuality.QUALITY_720P -> TUIRoomDefine.VideoQuality.Q_720P
            VideoQuality.QUALITY_1080P -> TUIRoomDefine.VideoQuality.Q_1080P
        }
        roomEngine.updateVideoQuality(trtcQuality)
        videoQuality.value = quality
    }
}
