/*
 * Keeps one peer user's chat settings (profile, remark, mute, pin, friend and blacklist state) as
 * state flows and changes them through the IM SDK managers. Most public actions launch a coroutine
 * on the main dispatcher and suspend on an SDK call wrapped by suspendCancellableCoroutine. Each
 * one updates its flow only after the call succeeds and then reports to the CompletionHandler. SDK
 * errors travel as EngineException, carrying their code and message to onFailure. fetchUserInfo
 * refreshes the profile, friend and remark flows, and also starts the receive option and
 * conversation requests. Mute changes also arrive through the EventBus observer registered in
 * init.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMFriendInfoResult
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import io.trtc.tuikit.atomicxcore.api.C2CSettingState
import io.trtc.tuikit.atomicxcore.api.C2CSettingStore
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class C2cSettingStoreImpl(
    userID: String
) : C2CSettingStore(userID) {
    /**
     * Overrides the base property with the constructor value, so every SDK request and the "c2c_"
     * conversation ID use this user.
     */
    override val userID: String = userID
    /**
     * Coroutines here resume on the main thread, so flow updates and handler calls happen there.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Every flow starts empty or false until fetchUserInfo or a successful action fills it.
     */
    private val remarkFlow = MutableStateFlow("")
    private val nameFlow = MutableStateFlow("")
    private val avatarFlow = MutableStateFlow("")
    private val signatureFlow = MutableStateFlow("")
    /**
     * These three are internal rather than private, so code elsewhere in the module that gets this
     * store can set them directly.
     */
    @JvmField internal val muteFlow = MutableStateFlow(false)
    @JvmField internal val blacklistFlow = MutableStateFlow(false)
    private val friendFlow = MutableStateFlow(false)
    @JvmField internal val pinnedFlow = MutableStateFlow(false)

    @Volatile
    private var conversationListener: C2cConversationListener = C2cConversationListener(this)

    // Follows mute changes of this user's C2C conversation.
    @Volatile
    private var mutedListener: EventListener = EventListener { _, data ->
        val map = data as? Map<*, *> ?: return@EventListener
        val conversationID = map["conversationID"] as? String ?: return@EventListener
        val muted = map["mute"] as? Boolean ?: return@EventListener
        // The conversation ID is "c2c_" plus the user ID, so mute events for other conversations
        // are ignored.
        if (conversationID == "c2c_$userID") {
            muteFlow.value = muted
        }
    }

    /**
     * The flows are passed by position in the order name, avatar, signature, remark, mute, pinned,
     * friend and blacklist; swapping two would mix up the exposed state.
     */
    override val c2cSettingState = C2CSettingState(
        nameFlow.asStateFlow(),
        avatarFlow.asStateFlow(),
        signatureFlow.asStateFlow(),
        remarkFlow.asStateFlow(),
        muteFlow.asStateFlow(),
        pinnedFlow.asStateFlow(),
        friendFlow.asStateFlow(),
        blacklistFlow.asStateFlow(),
    )

    init {
        // The manager receives only the wrapper, while this store keeps conversationListener
        // itself in a field.
        V2TIMManager.getConversationManager().addConversationListener(WeakConversationListener(conversationListener))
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
                setRemarkSuspend(userID, remark)
                // The remark flow changes only after the SDK confirms the change; on failure it
                // keeps its old value.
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
                // Set only once the SDK reports a success code for the first result.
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
     * Unlike the other calls, this does not launch a coroutine. BlacklistCheckCallback receives
     * this store and the handler to report the result.
     */
    override fun checkBlacklistStatus(handler: CompletionHandler?) {
        V2TIMManager.getFriendshipManager().getBlackList(
            BlacklistCheckCallback(this, handler)
        )
    }

    override fun deleteFriend(handler: CompletionHandler?) {
        scope.launch {
            try {
                friendDeleteSuspend(userID)
                // friendDeleteSuspend has already cleared the remark and posted its notification
                // by this point.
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
                // When the lookup fails, including the 6017 case for a missing user,
                // updateUserState is skipped and no flow changes.
                val info = userInfoSuspend(userID)
                updateUserState(info)
                handler?.onSuccess()
            } catch (e: EngineException) {
                handler?.onFailure(e.code, e.errorMessage)
            }
        }
    }

    private suspend fun userInfoSuspend(userID: String) = suspendCancellableCoroutine<V2TIMUserFullInfo?> { continuation ->
        V2TIMManager.getInstance().getUsersInfo(listOf(userID), object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
            // A null or empty result means the user does not exist, as the contact store's lookup
            // reports it.
            override fun onSuccess(result: List<V2TIMUserFullInfo>?) =
                result?.firstOrNull()?.let { continuation.resume(it) }
                    ?: continuation.resumeWithException(EngineException(6017, "user not exist"))
            // A null desc becomes an empty message inside EngineException.
            override fun onError(code: Int, desc: String?) = continuation.resumeWithException(EngineException(code, desc))
        })
    }

    /**
     * Fills the profile flows from info, then the friend state and remark from the friend lookup.
     * The receive option and conversation requests are not awaited; their callbacks set the
     * not-disturb and pinned flows on their own.
     */
    private suspend fun updateUserState(user: V2TIMUserFullInfo?) {
        V2TIMManager.getMessageManager().getC2CReceiveMessageOpt(listOf(userID), ReceiveOptCallback(this))
        V2TIMManager.getConversationManager().getConversation("c2c_$userID", ConversationPinCallback(this))
        // A null user leaves the name, avatar and signature flows as they were.
        if (user != null) {
            // Null profile fields become empty strings, so the flows never hold null.
            nameFlow.value = user.nickName ?: ""
            avatarFlow.value = user.faceUrl ?: ""
            signatureFlow.value = user.selfSignature ?: ""
        }
        // Suspends until the friend lookup answers; a null or empty list resumes with null.
        val friendInfoResult = suspendCancellableCoroutine<V2TIMFriendInfoResult?> { continuation ->
            V2TIMManager.getFriendshipManager().getFriendsInfo(listOf(userID),
                object : V2TIMValueCallback<List<V2TIMFriendInfoResult>> {
                    override fun onSuccess(result: List<V2TIMFriendInfoResult>?) = continuation.resume(result?.firstOrNull())
                    override fun onError(code: Int, desc: String?) = continuation.resumeWithException(EngineException(code, desc))
                })
        }
        // A missing result, a nonzero result code or a non-mutual relation (3: both ways) clears
        // the friend state instead of keeping an old value.
        val friendInfo = friendInfoResult?.takeIf { it.resultCode == 0 && it.relation == 3 }?.friendInfo
        // For example, resultCode 0 with relation 3 and remark "Bo" sets friend to true and remark
        // to "Bo"; relation 1 sets false and "".
        friendFlow.value = friendInfo != null
        remarkFlow.value = friendInfo?.friendRemark ?: ""
    }

    /**
     * Deletes the two-way friendship, clears the remark and posts "FriendDeleted".
     */
    private suspend fun friendDeleteSuspend(userID: String) {
        suspendCancellableCoroutine<Unit> { continuation ->
            V2TIMManager.getFriendshipManager().deleteFromFriendList(listOf(userID), V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH,
                FriendOperationCallback(continuation))
        }
        // Reached only if the deletion succeeded, because a failure throws out of the suspend call
        // first.
        remarkFlow.value = ""
        // Listeners get both the user ID and the matching "c2c_" conversation ID.
        EventBus.postNotification("FriendDeleted", mapOf("userID" to userID, "conversationID" to "c2c_$userID"))
    }

    /**
     * Adding to and removing from the blacklist share FriendOperationCallback, so both fail on the
     * first result's code.
     */
    private suspend fun blacklistAddSuspend(userID: String) = suspendCancellableCoroutine<Unit> { continuation ->
        V2TIMManager.getFriendshipManager().addToBlackList(listOf(userID), FriendOperationCallback(continuation))
    }

    private suspend fun blacklistDeleteSuspend(userID: String) = suspendCancellableCoroutine<Unit> { continuation ->
        V2TIMManager.getFriendshipManager().deleteFromBlackList(listOf(userID), FriendOperationCallback(continuation))
    }

    /**
     * Only the first result decides: code 0 resumes, anything else (or no result) fails with
     * that result's code and info.
     */
    private class FriendOperationCallback(private val continuation: CancellableContinuation<Unit>) :
        V2TIMValueCallback<List<V2TIMFriendOperationResult>> {
        override fun onSuccess(result: List<V2TIMFriendOperationResult>?) {
            val first = result?.firstOrNull()
            if (first != null && first.resultCode == 0) continuation.resume(Unit)
            else continuation.resumeWithException(EngineException(first?.resultCode, first?.resultInfo))
        }

        /**
         * SDK-level errors fail the suspended call the same way, with their own code and
         * description.
         */
        override fun onError(code: Int, desc: String?) = continuation.resumeWithException(EngineException(code, desc))
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
