/*
 * Checks that DeviceStore's observable device state follows opening, switching, volume, audio
 * route, mirror, quality, screen sharing, closing and reset, and that opening the camera fails on
 * a seat whose video is locked. Both tests use the one shared store and its deviceState. A
 * CompletionHandler records "ok" or "failed <code>" into results. The @Before logs in as alice and
 * then resets the store, so each test starts from default state. Each batch of calls is followed
 * by idle() before any state is read.
 */
package io.trtc.tuikit.atomicxcore.api

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceStoreTest {
    /**
     * Outcomes are kept in call order. Only calls that are given `done` add an entry.
     */
    private val results = mutableListOf<String>()
    private val done = object : CompletionHandler {
        override fun onSuccess() { results.add("ok") }
        override fun onFailure(code: Int, desc: String) { results.add("failed $code") }
    }
    /**
     * DeviceStore.shared() is process-wide, so state left by one test carries into the next unless
     * logIn resets it.
     */
    private val store = DeviceStore.shared()
    private val state = store.deviceState

    @Before
    fun logIn() {
        loginAs("alice")
        // Reset comes after login, so volumes, route and statuses left by earlier tests are
        // cleared.
        store.reset()
        idle()
    }

    @Test
    fun deviceStateFollowsOpenSwitchVolumeRouteShareCloseAndReset() {
        store.openLocalCamera(false, done)
        store.openLocalMicrophone(done)
        idle()
        // Passing false to openLocalCamera is expected to leave isFrontCamera false.
        // switchCamera(true) below flips it.
        assertEquals(listOf(DeviceStatus.ON, false, DeviceStatus.ON), listOf(state.cameraStatus.value, state.isFrontCamera.value, state.microphoneStatus.value))

        store.switchCamera(true)
        store.setCaptureVolume(60)
        store.setOutputVolume(40)
        store.setAudioRoute(AudioRoute.EARPIECE)
        store.switchMirror(MirrorType.ENABLE)
        store.updateVideoQuality(VideoQuality.QUALITY_720P)
        store.startScreenShare()
        idle()
        assertEquals(listOf(true, 60, 40, AudioRoute.EARPIECE, MirrorType.ENABLE, VideoQuality.QUALITY_720P, DeviceStatus.ON),
            listOf(state.isFrontCamera.value, state.captureVolume.value, state.outputVolume.value, state.currentAudioRoute.value,
                state.localMirrorType.value, state.localVideoQuality.value, state.screenStatus.value))
        // The volumes must also reach the engine's TRTC cloud object, not only the store's state.
        val trtc = TUIRoomEngine.sharedInstance().trtcCloud
        assertEquals(listOf(60, 40), listOf(trtc.audioCaptureVolume, trtc.audioPlayoutVolume))

        store.closeLocalCamera()
        store.closeLocalMicrophone()
        idle()
        assertEquals(listOf(DeviceStatus.OFF, DeviceStatus.OFF), listOf(state.cameraStatus.value, state.microphoneStatus.value))
        store.reset()
        idle()
        // After reset, output volume is back to 100, the route is back to SPEAKERPHONE and screen
        // sharing is back to OFF.
        assertEquals(listOf(100, AudioRoute.SPEAKERPHONE, DeviceStatus.OFF), listOf(state.outputVolume.value, state.currentAudioRoute.value, state.screenStatus.value))
        // Only the two open calls took `done`, so exactly two entries are expected.
        assertEquals(listOf("ok", "ok"), results)
    }

    @Test
    fun openingTheCameraOnAVideoLockedSeatFailsAndLeavesItOffWithTheError() {
        val engine = TUIRoomEngine.sharedInstance()
        val lives = engine.getExtension(TUICommonDefine.ExtensionType.LIVE_LIST_MANAGER) as TUILiveListManager
        // The local user starts live "devices" and locks video on seat 0 through the engine,
        // bypassing the store.
        lives.startLive(TUILiveListManager.LiveInfo().apply { roomId = "devices" }, null)
        engine.lockSeatByAdmin(0, TUIRoomDefine.SeatLockParams().apply { lockVideo = true }, null)

        store.openLocalCamera(true, done)
        idle()
        // The engine's OPEN_CAMERA_NEED_PERMISSION_FROM_ADMIN code reaches the completion
        // unchanged.
        assertEquals(listOf("failed ${TUICommonDefine.Error.OPEN_CAMERA_NEED_PERMISSION_FROM_ADMIN.value}"), results)
        // The camera stays OFF, and cameraLastError holds UNKNOWN_ERROR rather than an error
        // specific to the lock.
        assertEquals(listOf(DeviceStatus.OFF, DeviceError.UNKNOWN_ERROR), listOf(state.cameraStatus.value, state.cameraLastError.value))
    }
}
