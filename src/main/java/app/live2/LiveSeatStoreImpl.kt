/*
 * Mirrors the room engine's seat list for one live room into seatListFlow and turns seat,
 * microphone and camera commands into TUIRoomEngine calls, wrapping each completionHandler in an
 * engine callback adapter. The live lifecycle drives it: onLiveEntered attaches the seat and
 * layout observers, and onLiveInfo records the room info and fetches the seat list through
 * SeatListCallback. onLiveExited drops all listeners and detaches both observers. syncSeatList
 * reads liveInfo to assign the owner role, so roles are only right once onLiveInfo has run.
 */
package app.live2

import app.live.ActionCallbackAdapter
import app.live.TuikitLogger
import app.live.WeakListeners
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveLayoutManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.DeviceControlPolicy
import io.trtc.tuikit.atomicxcore.api.DeviceStatus
import io.trtc.tuikit.atomicxcore.api.LiveCanvas
import io.trtc.tuikit.atomicxcore.api.LiveInfo
import io.trtc.tuikit.atomicxcore.api.LiveSeatListener
import io.trtc.tuikit.atomicxcore.api.LiveSeatState
import io.trtc.tuikit.atomicxcore.api.LiveSeatStore
import io.trtc.tuikit.atomicxcore.api.MoveSeatPolicy
import io.trtc.tuikit.atomicxcore.api.Role
import io.trtc.tuikit.atomicxcore.api.SeatInfo
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo
import java.util.Objects
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class LiveSeatStoreImpl(val liveID: String) : LiveSeatStore(), LiveInfoListener {
    private val roomEngine = TUIRoomEngine.sharedInstance()
    internal val logger = TuikitLogger("LiveSeatStoreImpl")
    internal val seatListFlow = MutableStateFlow<List<SeatInfo>>(emptyList())
    internal val canvasFlow = MutableStateFlow(LiveCanvas())
    internal val extraInfoFlow = MutableStateFlow(linkedMapOf<String, Int>())
    internal val eventListeners = WeakListeners<LiveSeatListener>()
    /**
     * Both observers are created once with this store as their target, so the same instances are
     * added again on every entry.
     */
    private val engineObserver = SeatStateObserver(this)
    private val layoutObserver = SeatLayoutObserver(this)
    private var liveInfo: LiveInfo? = null
    /**
     * This unchecked cast throws during construction if the LIVE_LAYOUT_MANAGER extension is not a
     * TUILiveLayoutManager.
     */
    private val layoutManager =
        roomEngine.getExtension(TUICommonDefine.ExtensionType.LIVE_LAYOUT_MANAGER) as TUILiveLayoutManager
    var seatInfo = TUIRoomDefine.SeatInfo()

    fun syncSeatList(seatList: List<TUIRoomDefine.SeatInfo>) {
        // The previous list is ignored: each sync replaces the whole list with one entry per
        // engine seat, in the engine's order, so an empty input empties the flow.
        seatListFlow.update { old ->
            seatList.map { seatInfo ->
                val hasAudioStream = hasAudioStreamUserList.contains(seatInfo.userId)
                // Microphone status comes only from membership in hasAudioStreamUserList, not from
                // the audio lock. The role is OWNER only when the seat's user ID equals the live
                // owner's ID, so while liveInfo is null a seated user with a non-null ID is
                // GENERAL_USER. The permissions are the inverse of the engine locks: isAudioLocked
                // true gives allowOpenMicrophone false, and isVideoLocked true gives
                // allowOpenCamera false.
                val seatUserInfo = SeatUserInfo(
                    seatInfo.userId,
                    seatInfo.userName,
                    seatInfo.avatarUrl,
                    if (Objects.equals(
                            liveInfo?.liveOwner?.userID,
                            seatInfo.userId
                        )
                    ) Role.OWNER else Role.GENERAL_USER,
                    seatInfo.roomId,
                    if (hasAudioStream) DeviceStatus.ON else DeviceStatus.OFF,
                    !seatInfo.isAudioLocked,
                    allowOpenCamera = !seatInfo.isVideoLocked
                )
                SeatInfo().apply {
                    index = seatInfo.index
                    isLocked = seatInfo.isLocked
                    userInfo = seatUserInfo
                }
            }
        }
    }

    override fun onLiveInfo(liveInfo: LiveInfo) {
        // Stored before the seat list is requested, so any later syncSeatList can resolve the
        // owner role.
        this.liveInfo = liveInfo
        roomEngine.getSeatList(SeatListCallback(this))
    }

    override fun addLiveSeatEventListener(listener: LiveSeatListener?) {
        eventListeners.register(listener)
    }

    fun isValidLayout(): Boolean {
        if (!liveInfo?.liveID.isNullOrEmpty()) {
            // True only for a non-empty liveID and a template ID in 1..199 inclusive: 199 passes,
            // 0 or 200 fail, and a null liveInfo or null template ID gives false.
            return liveInfo?.seatLayoutTemplateID in 1..199
        }
        return false
    }

    override fun onLiveEntered(liveID: String) {
        // Both observers are attached here and detached again in onLiveExited.
        roomEngine.addObserver(engineObserver)
        layoutManager.addObserver(layoutObserver)
    }

    override val liveSeatState: LiveSeatState = LiveSeatState(
        seatListFlow,
        canvasFlow,
        extraInfoFlow,
    )

    override fun closeRemoteCamera(
        userId: String,
        completionHandler: CompletionHandler?
    ) {
        val seatInfo = findSeatByUserId(userId)
        // An unknown user gets the FAILED code with the message "user not find", and the engine is
        // not called.
        if (null == seatInfo) {
            logger.log(2, "closeRemoteCamera failed, user not find:${userId}")
            completionHandler?.onFailure(TUICommonDefine.Error.FAILED.value, "user not find")
            return
        }
        // The lock call carries both device flags, so the audio flag is rebuilt from the current
        // permission to leave the microphone as it is; for example, a user allowed to speak gets
        // lockVideo true and lockAudio false.
        roomEngine.lockSeatByAdmin(seatInfo.index, TUIRoomDefine.SeatLockParams().apply {
            this.lockVideo = true
            this.lockAudio = !seatInfo.userInfo.allowOpenMicrophone
        }, ActionCallbackAdapter(completionHandler))
    }

    override fun closeRemoteMicrophone(
        userId: String,
        completionHandler: CompletionHandler?
    ) {
        val seatInfo = findSeatByUserId(userId)
        if (null == seatInfo) {
            logger.log(2, "closeRemoteMicrophone failed, user not find:${userId}")
            completionHandler?.onFailure(TUICommonDefine.Error.FAILED.value, "user not find")
            return
        }
        // Works like closeRemoteCamera with the roles swapped: audio is locked, and the video flag
        // keeps the camera's current permission.
        roomEngine.lockSeatByAdmin(seatInfo.index, TUIRoomDefine.SeatLockParams().apply {
            this.lockAudio = true
            this.lockVideo = !seatInfo.userInfo.allowOpenCamera
        }, ActionCallbackAdapter(completionHandler))
    }

    override fun kickUserOutOfSeat(userId: String, completionHandler: CompletionHandler?) {
        // No local lookup or "user not find" check is made here; the user ID goes straight to the
        // engine.
        roomEngine.kickUserOffSeatByAdmin(-1, userId, ActionCallbackAdapter(completionHandler))
    }

    override fun leaveSeat(completionHandler: CompletionHandler?) {
        roomEngine.leaveSeat(ActionCallbackAdapter(completionHandler))
    }

    override fun lockSeat(index: Int, completionHandler: CompletionHandler?) {
        roomEngine.lockSeatByAdmin(index, TUIRoomDefine.SeatLockParams().apply {
            // Only lockSeat is set explicitly; the other fields keep the defaults of
            // SeatLockParams.
            this.lockSeat = true
        }, ActionCallbackAdapter(completionHandler))
    }

    override fun moveUserToSeat(
        userId: String,
        index: Int,
        policy: MoveSeatPolicy,
        completionHandler: CompletionHandler?
    ) {
        // 如果是上自己的坐
        if (Objects.equals(userId, TUIRoomEngine.getSelfInfo().userId)) {
            // Moving oneself uses the non-admin moveToSeat, and the policy argument is ignored on
            // this path.
            roomEngine.moveToSeat(index, ActionCallbackAdapter(completionHandler))
            return
        }
        // This when must stay exhaustive, so a new MoveSeatPolicy needs an engine counterpart
        // here.
        val enginePolicy = when (policy) {
            MoveSeatPolicy.ABORT_WHEN_OCCUPIED -> TUIRoomDefine.MoveSeatPolicy.ABORT_WHEN_OCCUPIED
            MoveSeatPolicy.FORCE_REPLACE -> TUIRoomDefine.MoveSeatPolicy.FORCE_REPLACE
            MoveSeatPolicy.SWAP_POSITION -> TUIRoomDefine.MoveSeatPolicy.SWAP_POSITION
        }
        roomEngine.moveUserToSeatByAdmin(userId, index, enginePolicy, ActionCallbackAdapter(completionHandler))
    }

    override fun muteMicrophone() {
        // No handler is taken, so the caller gets no result for muting.
        roomEngine.muteLocalAudio()
    }

    override fun openRemoteCamera(
        userId: String,
        policy: DeviceControlPolicy,
        completionHandler: CompletionHandler?
    ) {
        // Only UNLOCK_ONLY is handled; for any other policy the method returns without calling the
        // engine or completionHandler.
        if (DeviceControlPolicy.UNLOCK_ONLY == policy) {
            val seatInfo = findSeatByUserId(userId)
            if (null == seatInfo) {
                logger.log(2, "openRemoteCamera failed, user not find:${userId}")
                completionHandler?.onFailure(TUICommonDefine.Error.FAILED.value, "user not find")
                return
            }
            // Unlocks video and sends the current audio permission again, so a user whose audio is
            // locked keeps lockAudio true.
            roomEngine.lockSeatByAdmin(seatInfo.index, TUIRoomDefine.SeatLockParams().apply {
                this.lockVideo = false
                this.lockAudio = !seatInfo.userInfo.allowOpenMicrophone
            }, ActionCallbackAdapter(completionHandler))
        }
    }

    override fun openRemoteMicrophone(
        userId: String,
        policy: DeviceControlPolicy,
        completionHandler: CompletionHandler?
    ) {
        // Only UNLOCK_ONLY is handled here too; for other policies nothing is called.
        if (DeviceControlPolicy.UNLOCK_ONLY == policy) {
            val seatInfo = findSeatByUserId(userId)
            if (null == seatInfo) {
                logger.log(2, "openRemoteMicrophone failed, user not find:${userId}")
                completionHandler?.onFailure(TUICommonDefine.Error.FAILED.value, "user not find")
                return
            }
            roomEngine.lockSeatByAdmin(seatInfo.index, TUIRoomDefine.SeatLockParams().apply {
                this.lockAudio = false
                this.lockVideo = !seatInfo.userInfo.allowOpenCamera
            }, ActionCallbackAdapter(completionHandler))
        }
    }

    override fun removeLiveSeatEventListener(listener: LiveSeatListener?) {
        eventListeners.unregister(listener)
    }

    override fun takeSeat(index: Int, completionHandler: CompletionHandler?) {
        // Unlike the other commands, the handler is wrapped in RequestCallbackAdapter for the
        // engine's takeSeat call.
        roomEngine.takeSeat(index, 60, RequestCallbackAdapter(completionHandler))
    }

    override fun unlockSeat(index: Int, completionHandler: CompletionHandler?) {
        roomEngine.lockSeatByAdmin(index, TUIRoomDefine.SeatLockParams().apply {
            this.lockSeat = false
        }, ActionCallbackAdapter(completionHandler))
    }

    override fun unmuteMicrophone(completionHandler: CompletionHandler?) {
        roomEngine.unmuteLocalAudio(ActionCallbackAdapter(completionHandler))
    }

    override fun onLiveExited(liveID: String) {
        // Clears every registered listener, so listeners must register again after the next entry.
        eventListeners.listeners.removeAll { true }
        roomEngine.removeObserver(engineObserver)
        layoutManager.removeObserver(layoutObserver)
    }
}
