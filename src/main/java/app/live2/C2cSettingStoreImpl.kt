package app.live2

import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMManager
import io.trtc.tuikit.atomicxcore.api.C2CSettingState
import io.trtc.tuikit.atomicxcore.api.C2CSettingStore
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Settings store for one peer user. Each mutating call updates its flow only after the engine call
 * succeeds, so the state never shows a change the server rejected.
 */
internal class C2cSettingStoreImpl(
    userID: String
) : C2CSettingStore(userID) {
    override val userID: String = userID
    /**
     * Coroutines run on Main, so flow updates and handler callbacks happen on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private val remarkFlow = MutableStateFlow("")
    private val nameFlow = MutableStateFlow("")
    private val avatarFlow = MutableStateFlow("")
    private val signatureFlow = MutableStateFlow("")
    private val muteFlow = MutableStateFlow(false)
    private val blacklistFlow = MutableStateFlow(false)
    private val friendFlow = MutableStateFlow(false)
    private val loadingFlow = MutableStateFlow(false)

    @Volatile
    private var friendListener: C2cConversationListener = C2cConversationListener(this)

    // Follows mute changes of this user's C2C conversation.
    @Volatile
    private var mutedListener: EventListener = EventListener { _, data ->
        val map = data as? Map<*, *> ?: return@EventListener
        val conversationID = map["conversationID"] as? String ?: return@EventListener
        val muted = map["mute"] as? Boolean ?: return@EventListener
        // Only mute events for this user's conversation ID, "c2c_" plus userID, are applied.
        // Events with missing or wrongly typed fields are dropped earlier.
        if (conversationID == "c2c_$userID") {
            muteFlow.value = muted
        }
    }

    override val c2cSettingState = C2CSettingState(
        remarkFlow.asStateFlow(),
        nameFlow.asStateFlow(),
        avatarFlow.asStateFlow(),
        signatureFlow.asStateFlow(),
        muteFlow.asStateFlow(),
        blacklistFlow.asStateFlow(),
        friendFlow.asStateFlow(),
        loadingFlow.asStateFlow(),
    )

    init {
        // Both listeners are registered when the store is constructed.
        V2TIMManager.getConversationManager().addConversationListener(ConversationListenerProxy(friendListener))
        EventBus.addObserver("onConversationMutedChanged", mutedListener)
    }

    private suspend fun setRemarkSuspend(userID: String, remark: String) {
        suspendCancellableCoroutine<Unit> { continuation ->
            val info = V2TIMFriendInfo()
            info.userID = userID
            info.friendRemark = remark
            V2TIMManager.getFriendshipManager().setFriendInfo(info, SetFriendInfoCallback(continuation))
        }
    }

    override fun setUserRemark(remark: String, handler: CompletionHandler?) {
        scope.launch {
            try {
                // remarkFlow changes only if this returns. Only an EngineException is reported
                // through onFailure, with its code and message.
                setRemarkSuspend(userID, remark)
                remarkFlow.value = remark
                handler?.onSuccess()
            } catch (e: EngineException) {
                handler?.onFailure(e.code, e.errorMessage)
            }
        }
    }

    override fun addToBlacklist(handler: CompletionHandler?) {
        scope.launch {
            try {
                blacklistAddSuspend(userID)
                // Set only after the engine confirms the add.
                blacklistFlow.value = true
                handler?.onSuccess()
            } catch (e: EngineException) {
                handler?.onFailure(e.code, e.errorMessage)
            }
        }
    }

    override fun removeFromBlacklist(handler: CompletionHandler?) {
        scope.launch {
            try {
                blacklistDeleteSuspend(userID)
                blacklistFlow.value = false
                handler?.onSuccess()
            } catch (e: EngineException) {
                handler?.onFailure(e.code, e.errorMessage)
            }
        }
    }

    /**
     * Unlike the other calls, this does not launch a coroutine. FriendCheckCallback receives this
     * store and the handler to report the result.
     */
    override fun checkBlacklistStatus(handler: CompletionHandler?) {
        V2TIMManager.getFriendshipManager().getBlackList(
            FriendCheckCallback(this, handler)
        )
    }

    override fun deleteFriend(handler: CompletionHandler?) {
        scope.launch {
            try {
                friendDeleteSuspend(userID)
                // Cleared only after the delete succeeds.
                friendFlow.value = false
                handler?.onSuccess()
            } catch (e: EngineException) {
                handler?.onFailure(e.code, e.errorMessage)
            }
        }
    }

    override fun fetchUserInfo(handler: CompletionHandler?) {
        scope.launch {
            try {
                val info = userInfoSuspend(userID)
                // State is refreshed before the handler is told of success.
                updateUserState(info)
                handler?.onSuccess()
            } catch (e: EngineException) {
                handler?.onFailure(e.code, e.errorMessage)
            }
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
