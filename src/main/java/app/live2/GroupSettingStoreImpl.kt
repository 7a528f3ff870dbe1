package app.live2

import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.GroupJoinOption
import io.trtc.tuikit.atomicxcore.api.GroupMember
import io.trtc.tuikit.atomicxcore.api.GroupMemberRole
import io.trtc.tuikit.atomicxcore.api.GroupSettingState
import io.trtc.tuikit.atomicxcore.api.GroupSettingStore
import io.trtc.tuikit.atomicxcore.api.GroupType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Implementation of [GroupSettingStore].
 *
 * @param groupID The group ID
 */
class GroupSettingStoreImpl(private val groupID: String) : GroupSettingStore(groupID) {
    /**
     * Launched blocks resume on the main thread, so code after each SDK call, including the
     * paging-field updates, runs there.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    override fun getGroupSettingState(): GroupSettingState = groupSettingState

    /**
     * These defaults are exposed until a fetch fills in real values.
     */
    private val groupTypeFlow = MutableStateFlow(GroupType.WORK)

    private val groupNameFlow = MutableStateFlow("")

    private val notificationFlow = MutableStateFlow("")

    private val faceUrlFlow = MutableStateFlow("")

    private val muteFlow = MutableStateFlow(false)

    private val enabledFlow = MutableStateFlow(false)

    private val loadingFlow = MutableStateFlow(false)

    private val ownerFlow = MutableStateFlow<String?>(null)

    private val memberListFlow = MutableStateFlow<List<GroupMember>>(emptyList())

    private val selfRoleFlow = MutableStateFlow(GroupMemberRole.MEMBER)

    private val selfInfoFlow = MutableStateFlow<GroupMember?>(null)

    private val memberCountFlow = MutableStateFlow(0)

    private val inviteOptionFlow = MutableStateFlow(GroupJoinOption.FORBID)

    private val joinOptionFlow = MutableStateFlow(GroupJoinOption.FORBID)

    private val nameCardFlow = MutableStateFlow(false)

    /**
     * Callers get read-only views; only this class writes the flows.
     */
    private val groupSettingState = GroupSettingState(
        groupTypeFlow.asStateFlow(),
        groupNameFlow.asStateFlow(),
        notificationFlow.asStateFlow(),
        faceUrlFlow.asStateFlow(),
        muteFlow.asStateFlow(),
        enabledFlow.asStateFlow(),
        loadingFlow.asStateFlow(),
        ownerFlow.asStateFlow(),
        memberListFlow.asStateFlow(),
        selfRoleFlow.asStateFlow(),
        selfInfoFlow.asStateFlow(),
        memberCountFlow.asStateFlow(),
        inviteOptionFlow.asStateFlow(),
        joinOptionFlow.asStateFlow(),
        nameCardFlow.asStateFlow()
    )

    /**
     * Kept in fields so the handler objects live as long as this store, independently of the
     * wrapper objects registered with the SDK.
     */
    @Volatile
    private var conversationHandler = GroupConversationListener(this)
    @Volatile
    private var muteChangedCallback = EventListener { _, data -> onConversationMutedChanged(data) }
    @Volatile
    private var groupEventHandler = GroupMemberListener(this)
    @Volatile
    private var friendEventHandler = FriendInfoChangedListener(this)

    /**
     * Registers the handler objects declared above, which must already be initialized, so this
     * block has to stay below them.
     */
    init {
        val friendListener = FriendListenerProxy(friendEventHandler)
        val groupListener = WeakGroupListener(groupEventHandler)
        val conversationListener = ConversationListenerProxy(conversationHandler)
        V2TIMManager.getInstance().addGroupListener(groupListener)
        V2TIMManager.getConversationManager().addConversationListener(conversationListener)
        V2TIMManager.getFriendshipManager().addFriendListener(friendListener)
        // The payload is read in onConversationMutedChanged as a map with "conversationID" and
        // "mute" keys.
        EventBus.addObserver("onConversationMutedChanged", muteChangedCallback)
    }

    /**
     * Holds the filter passed to fetchGroupMemberList, not the user's own role. It stays ALL until
     * the first fetch.
     */
    private var selfRole = GroupMemberRole.ALL
    /**
     * Paging cursor for getGroupMemberList. 0 is both the starting position and the end-of-list
     * marker.
     */
    private var groupSeq: Long = INITIAL_STATE.toLong()

    override fun getGroupID(): String = groupID

    /**
     * Catching Throwable also catches CancellationException, so work cut short by cancellation is
     * reported to the callback as a failure.
     */
    override fun deleteGroupMember(groupMembers: List<GroupMember>, callback: CompletionHandler?) {
        scope.launch {
            try {
                kickMembers(groupMembers)
                callback?.onSuccess()
            } catch (e: Throwable) {
                callback?.onFailure(ErrorInfo.wrap(e))
            }
        }
    }

    override fun addGroupMember(userIDList: List<String>, callback: CompletionHandler?) {
        scope.launch {
            try {
                inviteMembers(userIDList)
                callback?.onSuccess()
            } catch (e: Throwable) {
                callback?.onFailure(ErrorInfo.wrap(e))
            }
        }
    }

    override fun changeGroupOwner(newOwnerID: String, callback: CompletionHandler?) {
        scope.launch {
            try {
                transferOwner(newOwnerID)
                callback?.onSuccess()
            } catch (e: Throwable) {
                callback?.onFailure(ErrorInfo.wrap(e))
            }
        }
    }

    override fun dismissGroup(callback: CompletionHandler?) {
        scope.launch {
            try {
                dismissGroupSuspend()
                callback?.onSuccess()
            } catch (e: Throwable) {
                callback?.onFailure(ErrorInfo.wrap(e))
            }
        }
    }

    override fun fetchGroupInfo(callback: CompletionHandler?) {
        scope.launch {
            try {
                // Each SDK callback branch below resets this flag to false before finishing.
                loadingFlow.value = true
                suspendCancellableCoroutine<Unit> { continuation ->
                    V2TIMManager.getGroupManager().getGroupsInfo(
                        listOf(groupID),
                        object : V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
                            override fun onSuccess(groupResults: List<V2TIMGroupInfoResult>) {
                                // A callback can arrive after the coroutine was cancelled or
                                // already resumed. Resuming twice throws, so late or repeated
                                // callbacks are dropped.
                                if (continuation.isCompleted) return
                                val groupInfo = groupResults.firstOrNull()?.groupInfo
                                if (groupInfo == null) {
                                    loadingFlow.value = false
                                    // This path resumes normally rather than cancelling, so the
                                    // outer catch does not report a second failure for the same
                                    // call.
                                    callback?.onFailure(ErrorInfo(-1, "group not exists"))
                                    continuation.resume(Unit)
                                    return
                                }

                                val owner = groupInfo.owner
                                if (!groupInfo.owner.equals(ownerFlow.value)) {
                                    ownerFlow.value = owner
                                }
                                groupNameFlow.value = groupInfo.groupName
                                notificationFlow.value = groupInfo.notification
                                faceUrlFlow.value = groupInfo.faceUrl
                                // enabledFlow holds the group-wide all-muted flag. muteFlow is
                                // separate and follows the conversation mute events from EventBus.
                                enabledFlow.value =
                                    groupInfo.isAllMuted
                                memberCountFlow.value = groupInfo.memberCount
                                // The invite option mirrors groupApproveOpt and the join option
                                // mirrors groupAddOpt. The setters below write those same fields,
                                // so reads and writes stay paired.
                                inviteOptionFlow.value =
                                    GroupJoinOption.parse(groupInfo.groupApproveOpt)
                                joinOptionFlow.value =
                                    GroupJoinOption.parse(groupInfo.groupAddOpt)
                                loadingFlow.value = false
                                callback?.onSuccess()
                                continuation.resume(Unit)
                            }

                            override fun onError(code: Int, desc: String?) {
                                if (continuation.isCompleted) return
                                loadingFlow.value = false
                                // The failure is reported here and the continuation is resumed
                                // with Unit, so the outer catch only handles coroutine failures
                                // such as cancellation.
                                callback?.onFailure(ErrorInfo(code, desc))
                                continuation.resume(Unit)
                            }
                        })
                }
            } catch (e: Throwable) {
                callback?.onFailure(ErrorInfo.wrap(e))
            }
        }
    }

    override fun fetchGroupMemberList(
        role: GroupMemberRole,
        callback: CompletionHandler?
    ) {
        scope.launch {
            try {
                selfRole = role
                // Paging restarts from seq 0 on every first-page request. The role filter is kept
                // so that fetchMoreGroupMemberList pages with the same filter.
                groupSeq = INITIAL_STATE.toLong()
                val seq = groupSeq
                val result = fetchMemberList(role, seq)

                val members = mutableListOf<GroupMember>()
                group(result)
                result?.memberInfoList?.mapNotNullTo(members) { it?.toGroupMember() }
                // Self state changes only if the current user is on this page; otherwise the
                // previous values stay.
                members.firstOrNull { it.userID == loginUserId() }?.let { self ->
                    selfRoleFlow.value = self.role
                    selfInfoFlow.value = self
                }
                memberListFlow.value = members
                callback?.onSuccess()
            } catch (e: Throwable) {
                callback?.onFailure(ErrorInfo.wrap(e))
            }
        }
    }

    override fun fetchMoreGroupMemberList(callback: CompletionHandler?) {
        scope.launch {
            try {
                // 0 means both "not fetched yet" and "last page reached", so calling this before
                // fetchGroupMemberList also reports "no more data".
                if (groupSeq == 0L) {
                    callback?.onFailure(ErrorInfo(-1, "no more data"))
                    return@launch
                }
                val role = selfRole
                val seq = groupSeq
                // groupSeq advances only after the response arrives. Overlapping calls therefore
                // read the same seq and append the same page twice.
                val result = fetchMemberList(role, seq)

                val members = mutableListOf<GroupMember>()
                group(result)
                result?.memberInfoList?.mapNotNullTo(members) { it?.toGroupMember() }
                members.firstOrNull { it.userID == loginUserId() }?.let { self ->
                    selfRoleFlow.value = self.role
                    selfInfoFlow.value = self
                }
                // Appends without removing duplicates. The first-page fetch replaces the whole
                // list instead.
                memberListFlow.value = memberListFlow.value + members
                callback?.onSuccess()
            } catch (e: Throwable) {
                callback?.onFailure(ErrorInfo.wrap(e))
            }
        }
    }

    override fun fetchSelfMemberInfo(callback: CompletionHandler?) {
        scope.launch {
            try {
                val suspendMemberInfo = suspendCancellableCoroutine<GroupMember?> { continuation ->
                    V2TIMManager.getGroupManager().getGroupMembersInfo(
                        groupID,
                        listOf(loginUserId()),
                        object : V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> {
                            override fun onSuccess(memberInfoList: List<V2TIMGroupMemberFullInfo>) {
                                if (continuation.isCompleted) {
                                    return
                                }
                                continuation.resume(memberInfoList.firstOrNull()?.toGroupMember())
                            }

                            override fun onError(code: Int, desc: String?) {
                                if (continuation.isCompleted) {
                                    return
                                }
                                // Cancelling with this cause makes the suspended call throw the
                                // IMException, so it reaches the caller's catch block and becomes
                                // ErrorInfo.wrap(e).
                                continuation.cancel(IMException(code, desc))
                            }
                        }
                    )
                }
                // Set even when null, for example when the result list is empty. The role below
                // only changes for a non-null member, so selfRoleFlow then keeps its previous
                // value.
                selfInfoFlow.value = suspendMemberInfo
                if (suspendMemberInfo != null) {
                    selfRoleFlow.value = suspendMemberInfo.role
                }
                callback?.onSuccess()
            } catch (e: Throwable) {
                callback?.onFailure(ErrorInfo.wrap(e))
            }
        }
    }

    override fun quitGroup(callback: CompletionHandler?) {
        scope.launch {
            try {
                quitGroupSuspend()
                callback?.onSuccess()
            } catch (e: Throwable) {
                callback?.onFailure(ErrorInfo.wrap(e))
            }
        }
    }

    override fun setGroupInviteOption(option: GroupJoinOption, callback: CompletionHandler?) {
        scope.launch {
            try {
                setInviteOptionSuspend(option)
                callback?.onSuccess()
            } catch (e: Throwable) {
                callback?.onFailure(ErrorInfo.wrap(e))
            }
        }
    }

    override fun setGroupJoinOption(option: GroupJoinOption, callback: CompletionHandler?) {
        scope.launch {
            try {
                setJoinOptionSuspend(option)
                callback?.onSuccess()
            } catch (e: Throwable) {
                callback?.onFailure(ErrorInfo.wrap(e))
            }
        }
    }

    override fun setGroupMemberMuteTime(
        userID: String,
        time: Long,
        callback: CompletionHandler?
    ) {
        scope.launch {
            try {
                muteMemberSuspend(userID, time)
                callback?.onSuccess()
            } catch (e: Throwable) {
                callback?.onFailure(ErrorInfo.wrap(e))
            }
        }
    }

    override fun setGroupMemberRole(
        userID: String,
        role: GroupMemberRole,
        callback: CompletionHandler?
    ) {
        scope.launch {
            try {
                setMemberRoleSuspend(userID, role)
                callback?.onSuccess()
            } catch (e: Throwable) {
                callback?.onFailure(ErrorInfo.wrap(e))
            }
        }
    }

    override fun setMuteAllMembers(isMuted: Boolean, callback: CompletionHandler?) {
        scope.launch {
            try {
                muteAllSuspend(isMuted)
                callback?.onSuccess()
            } catch (e: Throwable) {
                callback?.onFailure(ErrorInfo.wrap(e))
            }
        }
    }

    override fun setSelfGroupNameCard(nameCard: String?, callback: CompletionHandler?) {
        scope.launch {
            try {
                setNameCardSuspend(nameCard)
                callback?.onSuccess()
            } catch (e: Throwable) {
                callback?.onFailure(ErrorInfo.wrap(e))
            }
        }
    }

    override fun updateGroupProfile(
        groupName: String?,
        notification: String?,
        faceUrl: String?,
        callback: CompletionHandler?
    ) {
        scope.launch {
            try {
                updateProfileSuspend(
                    groupName,
                    notification,
                    faceUrl
                )
                callback?.onSuccess()
            } catch (e: Throwable) {
                callback?.onFailure(ErrorInfo.wrap(e))
            }
        }
    }

    private suspend fun inviteMembers(list: List<String>) = suspendCancellableCoroutine<Unit> { continuation ->
        V2TIMManager.getGroupManager().inviteUserToGroup(
            groupID,
            list,
            object : V2TIMValueCallback<MutableList<V2TIMGroupMemberOperationResult?>> {
                override fun onSuccess(operationResultList: MutableList<V2TIMGroupMemberOperationResult?>) {
                    if (continuation.isCompleted) {
                        return
                    }
                    continuation.resume(Unit)
                }

                override fun onError(code: Int, desc: String?) {
                    if (continuation.isCompleted) {
                        return
                    }
                    continuation.cancel(IMException(code, desc))
                }
            })
    }

    private suspend fun transferOwner(s: String) = suspendCancellableCoroutine<Unit> { continuation ->
        V2TIMManager.getGroupManager()
            .transferGroupOwner(groupID, s, object : V2TIMCallback {
                override fun onSuccess() {
                    if (continuation.isCompleted) {
                        return
                    }
                    continuation.resume(Unit)
                }

                override fun onError(code: Int, desc: String?) {
                    if (continuation.isCompleted) {
                        return
                    }
                    continuation.cancel(IMException(code, desc))
                }
            })
    }

    private fun V2TIMGroupMemberInfo.toGroupMember(): GroupMember {
        val member = GroupMember(userID, nickName, faceUrl, nameCard)
        // Only full member info carries role and mute end time. Basic info keeps GroupMember's
        // defaults for both.
        if (this is V2TIMGroupMemberFullInfo) {
            member.role = GroupMemberRole.parse(this.role)
            member.muteUntil = this.muteUntil
        }
        return member
    }

    private suspend fun kickMembers(list: List<GroupMember>) = suspendCancellableCoroutine<Unit> { continuation ->
        val members = mutableListOf<String>()
        list.mapTo(members) { it.userID }
        V2TIMManager.getGroupManager().kickGroupMember(
            groupID, members, "", 0,
            object : V2TIMValueCallback<MutableList<V2TIMGroupMemberOperationResult>> {
                override fun onSuccess(operationResultList: MutableList<V2TIMGroupMemberOperationResult>) {
                    if (continuation.isCompleted) {
                        return
                    }
                    continuation.resume(Unit)
                }

                override fun onError(code: Int, desc: String?) {
                    if (continuation.isCompleted) {
                        return
                    }
                    continuation.cancel(IMException(code, desc))
                }
            }
        )
    }

    private suspend fun dismissGroupSuspend() = suspendCancellableCoroutine<Unit> { continuation ->
        V2TIMManager.getInstance().dismissGroup(
            groupID, object : V2TIMCallback {
                override fun onSuccess() {
                    if (continuation.isCompleted) {
                        return
                    }
                    continuation.resume(Unit)
                }

                override fun onError(code: Int, desc: String?) {
                    if (continuation.isCompleted) {
                        return
                    }
                    continuation.cancel(IMException(code, desc))
                }
            }
        )
    }

    private suspend fun fetchMemberList(
        filter: GroupMemberRole,
        seq: Long
    ) = suspendCancellableCoroutine<V2TIMGroupMemberInfoResult?> { continuation ->
        // Member filter values expected by the IM SDK
        val role = when (filter) {
            // The when is exhaustive over GroupMemberRole, so a new role value fails to compile
            // until it is mapped here.
            GroupMemberRole.OWNER -> 1
            GroupMemberRole.ADMIN -> 2
            GroupMemberRole.MEMBER -> 4
            GroupMemberRole.ALL -> 0
        }
        V2TIMManager.getGroupManager().getGroupMemberList(
            groupID,
            role,
            seq,
            object : V2TIMValueCallback<V2TIMGroupMemberInfoResult?> {
                override fun onSuccess(result: V2TIMGroupMemberInfoResult?) {
                    if (continuation.isCompleted) {
                        return
                    }
                    continuation.resume(result)
                }

                override fun onError(code: Int, desc: String?) {
                    if (continuation.isCompleted) {
                        return
                    }
                    continuation.cancel(IMException(code, desc))
                }
            }
        )
    }

    /**
     * Returns "" when no user is logged in. No member then matches, and the self flows are left as
     * they were.
     */
    private fun loginUserId() = V2TIMManager.getInstance().loginUser ?: ""

    /**
     * Stores the next-page cursor. A positive nextSeq is kept, and zero or negative becomes 0,
     * meaning no more pages. A null result leaves the cursor untouched.
     */
    private fun group(result: V2TIMGroupMemberInfoResult?) {
        if (result == null) {
            return
        } else {
            if (result.nextSeq > 0) {
                groupSeq = result.nextSeq
            } else {
                groupSeq = 0
            }
        }
    }

    private suspend fun quitGroupSuspend() = suspendCancellableCoroutine<Unit> {
        V2TIMManager.getInstance().quitGroup(
            groupID,
            object : V2TIMCallback {
                override fun onSuccess() {
                    if (it.isCompleted) {
                        return
                    }
                    it.resume(Unit)
                }

                override fun onError(code: Int, desc: String?) {
                    if (it.isCompleted) {
                        return
                    }
                    it.cancel(IMException(code, desc))
                }
            }
        )
    }

    /**
     * Only the server value changes here. inviteOptionFlow picks it up on the next fetchGroupInfo.
     */
    private suspend fun setInviteOptionSuspend(
        opt: GroupJoinOption
    ) = suspendCancellableCoroutine<Unit> {
        val modifyInfo = V2TIMGroupInfo()
        modifyInfo.groupID = groupID
        modifyInfo.groupApproveOpt = opt.value
        V2TIMManager.getGroupManager().setGroupInfo(
            modifyInfo,
            object : V2TIMCallback {
                override fun onSuccess() {
                    if (it.isCompleted) {
                        return
                    }
                    it.resume(Unit)
                }

                override fun onError(code: Int, desc: String?) {
                    if (it.isCompleted) {
                        return
                    }
                    it.cancel(IMException(code, desc))
                }
            }
        )
    }

    /**
     * Only the server value changes here. joinOptionFlow picks it up on the next fetchGroupInfo.
     */
    private suspend fun setJoinOptionSuspend(
        opt: GroupJoinOption
    ) = suspendCancellableCoroutine<Unit> {
        val modifyInfo = V2TIMGroupInfo()
        modifyInfo.groupID = groupID
        modifyInfo.groupAddOpt = opt.value
        V2TIMManager.getGroupManager().setGroupInfo(
            modifyInfo,
            object : V2TIMCallback {
                override fun onSuccess() {
                    if (it.isCompleted) {
                        return
                    }
                    it.resume(Unit)
                }

                override fun onError(code: Int, desc: String?) {
                    if (it.isCompleted) {
                        return
                    }
                    it.cancel(IMException(code, desc))
                }
            }
        )
    }

    private suspend fun muteMemberSuspend(
        userID: String,
        time: Long
    ) = suspendCancellableCoroutine<Unit> {
        // toInt keeps the low 32 bits, so a time above Int.MAX_VALUE wraps; for example,
        // 4_294_967_296 becomes 0.
        V2TIMManager.getGroupManager().muteGroupMember(
            groupID, userID, time.toInt(),
            object : V2TIMCallback {
                override fun onSuccess() {
                    if (it.isCompleted) {
                        return
                    }
                    it.resume(Unit)
                }

                override fun onError(code: Int, desc: String?) {
                    if (it.isCompleted) {
                        return
                    }
                    it.cancel(IMException(code, desc))
                }
            }
        )
    }

    private suspend fun setMemberRoleSuspend(
        userID: String,
        role: GroupMemberRole
    ) = suspendCancellableCoroutine<Unit> {
        V2TIMManager.getGroupManager().setGroupMemberRole(
            groupID, userID, role.value,
            object : V2TIMCallback {
                override fun onSuccess() {
                    if (it.isCompleted) { return }
                    it.resume(Unit)
                }
                override fun onError(code: Int, desc: String?) {
                    if (it.isCompleted) { return }
                    it.cancel(IMException(code, desc))
                }
            }
        )
    }

    /**
     * enabledFlow is not touched here; it reflects the change after the next fetchGroupInfo.
     */
    private suspend fun muteAllSuspend(
        enable: Boolean
    ) = suspendCancellableCoroutine<Unit> {
        V2TIMManager.getGroupManager().muteAllGroupMembers(
            groupID, enable,
            object : V2TIMCallback {
                override fun onSuccess() {
                    if (it.isCompleted) { return }
                    it.resume(Unit)
                }
                override fun onError(code: Int, desc: String?) {
                    if (it.isCompleted) { return }
                    it.cancel(IMException(code, desc))
                }
            }
        )
    }

    /**
     * No local flow is updated. selfInfoFlow shows the new name card only after a later self or
     * member fetch.
     */
    private suspend fun setNameCardSuspend(nameCard: String?) =
        suspendCancellableCoroutine<Unit> {
        val memberInfo = V2TIMGroupMemberFullInfo()
        memberInfo.userID = loginUserId()
        memberInfo.nameCard = nameCard
        V2TIMManager.getGroupManager().setGroupMemberInfo(
            groupID, memberInfo,
            object : V2TIMCallback {
                override fun onSuccess() {
                    if (it.isCompleted) { return }
                    it.resume(Unit)
                }
                override fun onError(code: Int, desc: String?) {
                    if (it.isCompleted) { return }
                    it.cancel(IMException(code, desc))
                }
            }
        )
    }

    private suspend fun updateProfileSuspend(
        name: String?,
        notification: String?,
        faceUrl: String?
    ) = suspendCancellableCoroutine<Unit> { continuation ->
        val modifyInfo = V2TIMGroupInfo()
        modifyInfo.groupID = groupID
        // Only non-null arguments go into the request, so a null argument leaves that field out.
        if (name != null) modifyInfo.groupName = name
        if (notification != null) modifyInfo.notification = notification
        if (faceUrl != null) modifyInfo.faceUrl = faceUrl
        V2TIMManager.getGroupManager().setGroupInfo(
            modifyInfo,
            object : V2TIMCallback {
                override fun onSuccess() {
                    if (continuation.isCompleted) {
                        return
                    }
                    // Local flows change only after the server accepts the update, following the
                    // same null rule as the request.
                    if (name != null) groupNameFlow.value = name
                    if (notification != null) notificationFlow.value = notification
                    if (faceUrl != null) faceUrlFlow.value = faceUrl
                    continuation.resume(Unit)
                }

                override fun onError(code: Int, desc: String?) {
                    if (continuation.isCompleted) {
                        return
                    }
                    continuation.cancel(IMException(code, desc))
                }
            }
        )
    }

    /**
     * A payload that is not a map, or that lacks a String conversationID or a Boolean mute, is
     * ignored without error.
     */
    private fun onConversationMutedChanged(data: Any) {
        val data2 = data as? Map<*, *> ?: return
        val conversationID = data2["conversationID"] as? String ?: return
        val mute = data2["mute"] as? Boolean ?: return
        // Only this group's conversation is applied. Group conversations are keyed as "group_"
        // followed by the group ID.
        if (conversationID == "group_$groupID") {
            muteFlow.value = mute
        }
    }

    companion object {

        private const val INITIAL_STATE = 0
    }
}
