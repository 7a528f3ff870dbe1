/*
 * Tracks the audience of one live room as two state flows and forwards moderation actions (muting,
 * kicking, role changes) to the shared room engine. The list is fetched from the engine on every
 * live info update, and the result goes to AudienceListCallback together with this store and the
 * caller's handler. A room observer is attached between onLiveEntered and onLiveExited.
 * onLiveExited empties both flows, so a reused instance starts from zero.
 */
package app.live2

import app.live.ActionCallbackAdapter
import app.live.TuikitLogger
import app.live.WeakListeners
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.LiveAudienceListener
import io.trtc.tuikit.atomicxcore.api.LiveAudienceState
import io.trtc.tuikit.atomicxcore.api.LiveAudienceStore
import io.trtc.tuikit.atomicxcore.api.LiveInfo
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo
import kotlinx.coroutines.flow.MutableStateFlow

class LiveAudienceStoreImpl(val liveID: String) : LiveAudienceStore(), LiveInfoListener {

    val roomEngine: TUIRoomEngine = TUIRoomEngine.sharedInstance()

    val logger = TuikitLogger("LiveAudienceStoreImpl")

    val listeners = WeakListeners<LiveAudienceListener>()

    val roomObserver = RoomUserObserver(this)

    val audienceList = MutableStateFlow<List<LiveUserInfo>>(emptyList())

    val audienceCount = MutableStateFlow(0)

    val audienceState = LiveAudienceState(audienceList, audienceCount)

    /**
     * Every live info update refetches the whole list with no handler, so a failure here is
     * reported to no caller.
     */
    override fun onLiveInfo(liveInfo: LiveInfo) {
        fetchAudienceList(null)
    }

    override fun addLiveAudienceListener(listener: LiveAudienceListener) {
        listeners.register(listener)
    }

    /**
     * Starts watching room user events on the shared engine. onLiveExited removes the same
     * observer instance.
     */
    override fun onLiveEntered(liveID: String) {
        roomEngine.addObserver(roomObserver)
    }

    override fun disableSendMessage(userID: String, isDisable: Boolean, handler: CompletionHandler?) {
        logger.log(0, "disableSendMessage userID: $userID , isDisable: $isDisable")
        roomEngine.disableSendingMessageByAdmin(userID, isDisable, ActionCallbackAdapter(handler))
    }

    override fun fetchAudienceList(handler: CompletionHandler?) {
        CheckedLog.log(logger, "fetchAudienceList", "message", 0, "fetchAudienceList")
        // The 0L argument is the starting sequence; the result and the caller's handler both go to
        // AudienceListCallback.
        roomEngine.getUserList(0L, AudienceListCallback(this, handler))
    }

    /**
     * Returns the one state object built at construction, so collectors keep the same instance
     * across lives.
     */
    override val liveAudienceState: LiveAudienceState
        get() = audienceState

    override fun kickUserOutOfRoom(userID: String, handler: CompletionHandler?) {
        logger.log(0, "kickUserOutOfRoom userID: $userID")
        roomEngine.kickRemoteUserOutOfRoom(userID, ActionCallbackAdapter(handler))
    }

    override fun removeLiveAudienceListener(listener: LiveAudienceListener) {
        listeners.unregister(listener)
    }

    override fun revokeAdministrator(userID: String, handler: CompletionHandler?) {
        logger.log(0, "revokeAdministrator userID: $userID")
        // Revoking assigns GENERAL_USER, so whatever role the user held is replaced, not only the
        // manager role.
        roomEngine.changeUserRole(userID, TUIRoomDefine.Role.GENERAL_USER, ActionCallbackAdapter(handler))
    }

    override fun setAdministrator(userID: String, handler: CompletionHandler?) {
        logger.log(0, "setAdministrator userID: $userID")
        roomEngine.changeUserRole(userID, TUIRoomDefine.Role.MANAGER, ActionCallbackAdapter(handler))
    }

    override fun onLiveExited(liveID: String) {
        CheckedLog.log(logger, "destroy", "message", 0, "destroy")
        // Both flows are reset before the observer is removed, so collectors see an empty audience
        // as soon as the live is exited.
        audienceList.value = emptyList()
        audienceCount.value = 0
        // Drops every listener that has been collected.
        listeners.listeners.removeAll(WeakReferenceClearedPredicate)
        roomEngine.removeObserver(roomObserver)
    }
}
