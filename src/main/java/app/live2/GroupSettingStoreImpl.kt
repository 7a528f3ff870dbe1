/*
 * Keeps an observable local mirror of one IM group's profile, member list and the login user's
 * place in it, driven by IM SDK calls. Each public operation launches a coroutine on the main
 * dispatcher and turns an SDK callback into a suspend call with suspendCancellableCoroutine. An
 * SDK error cancels that call with an EngineException, which the operation's catch block passes to
 * the CompletionHandler as ErrorInfo. On success the operation writes the matching private
 * MutableStateFlow and then reports to the handler; callers only see read-only views through
 * GroupSettingState. Member paging shares a role filter and a sequence cursor:
 * fetchGroupMemberList resets them and replaces the list, and fetchMoreGroupMemberList continues
 * from them and appends.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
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
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Implementation of [GroupSettingStore].
 *
 * @param groupID The group ID
 */
class GroupSettingStoreImpl(override val groupID: String) : GroupSettingStore(groupID) {
    /**
     * Code after each await inside these launches resumes on the main thread. Each public method
     * returns at once, and its callback fires later from the launched coroutine.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Returns the same GroupSettingState instance on every call, so observers share one set of
     * flows.
     */
    override fun getGroupSettingState(): GroupSettingState = groupSettingState

    /**
     * Every flow is declared above groupSettingState, which wraps them while the object is
     * constructed. Property initializers run in textual order, so a flow moved below it would
     * still be null when it is wrapped.
     */
    private val groupTypeFlow = MutableStateFlow(GroupType.WORK)

    private val groupNameFlow = MutableStateFlow("")

    private val notificationFlow = MutableStateFlow("")

    private val faceUrlFlow = MutableStateFlow("")

    /**
     * True only when the profile's recvOpt is 2, or after a mute event on the EventBus for this
     * group's conversation.
     */
    internal val muteFlow = MutableStateFlow(false)

    /**
     * Set from the profile's isAllMuted flag, and by setMuteAllMembers after the server accepts
     * the change.
     */
    internal val allMutedFlow = MutableStateFlow(false)

    private val loadingFlow = MutableStateFlow(false)

    /**
     * Pinned state of the group's conversation, written by GroupConversationListener.
     */
    internal val pinnedFlow = MutableStateFlow(false)

    /**
     * The owner's ID comes with the group profile; the full member replaces it once a member page
     * holds the owner.
     */
    private val ownerFlow = MutableStateFlow(GroupMember(""))

    /**
     * fetchGroupMemberList replaces this list, fetchMoreGroupMemberList appends to it, and
     * updateMember patches single entries. Entries are unique by userID after either fetch.
     */
    internal val memberListFlow = MutableStateFlow<List<GroupMember>>(emptyList())

    /**
     * Updated from the profile role when that role is above 0, from any fetched member entry for
     * the login user, and to MEMBER after an ownership transfer.
     */
    internal val selfRoleFlow = MutableStateFlow(GroupMemberRole.MEMBER)

    /**
     * Not exposed through GroupSettingState. It is set when a member page holds the login user,
     * and set to the fetched result, null included, by fetchSelfMemberInfo.
     */
    private val selfInfoFlow = MutableStateFlow<GroupMember?>(null)

    /**
     * The login user's name card in this group.
     */
    private val selfNameCardFlow = MutableStateFlow("")

    /**
     * Comes only from the group profile, so it changes after fetchGroupInfo and not when member
     * pages load.
     */
    private val memberCountFlow = MutableStateFlow(0)

    /**
     * Mirrors the profile's groupApproveOpt, the same field setInviteOptionSuspend writes.
     */
    private val inviteOptionFlow = MutableStateFlow(GroupJoinOption.FORBID)

    /**
     * Mirrors the profile's groupAddOpt, the same field setJoinOptionSuspend writes.
     */
    private val joinOptionFlow = MutableStateFlow(GroupJoinOption.FORBID)

    private val hasMoreMembersFlow = MutableStateFlow(false)

    /**
     * Callers get read-only views; only this class writes the flows. hasMoreMembersFlow holds whether
     * more member pages remain.
     */
    private val groupSettingState = GroupSettingState(
        groupTypeFlow.asStateFlow(),
        groupNameFlow.asStateFlow(),
        faceUrlFlow.asStateFlow(),
        notificationFlow.asStateFlow(),
        muteFlow.asStateFlow(),
        allMutedFlow.asStateFlow(),
        pinnedFlow.asStateFlow(),
        ownerFlow.asStateFlow(),
        memberListFlow.asStateFlow(),
        selfRoleFlow.asStateFlow(),
        selfNameCardFlow.asStateFlow(),
        memberCountFlow.asStateFlow(),
        joinOptionFlow.asStateFlow(),
        inviteOptionFlow.asStateFlow(),
        hasMoreMembersFlow.asStateFlow()
    )

    /**
     * Each handler is held here for the store's lifetime. init passes these instances to the
     * wrappers it registers, so they must be declared above init.
     */
    @Volatile
    private var conversationHandler = GroupConversationListener(this)
    /**
     * Forwards the EventBus payload to onConversationMutedChanged, which keeps only mute changes
     * for this group's conversation.
     */
    @Volatile
    private var muteChangedCallback = EventListener { _, data -> onConversationMutedChanged(data) }
    @Volatile
    private var groupEventHandler = GroupMemberListener(this)
    @Volatile
    private var friendEventHandler = FriendInfoChangedListener(this)

    /**
     * Runs after the handler fields above are set, because property initializers and init blocks
     * run in the order written. Registration happens once per store instance.
     */
    init {
        val friendListener = WeakFriendshipListener(friendEventHandler)
        val groupListener = WeakGroupListener(groupEventHandler)
        val conversationListener = WeakConversationListener(conversationHandler)
        // Adds the group, conversation and friendship listeners through the Weak* wrappers built
        // above.
        V2TIMManager.getInstance().addGroupListener(groupListener)
        V2TIMManager.getConversationManager().addConversationListener(conversationListener)
        V2TIMManager.getFriendshipManager().addFriendListener(friendListener)
        EventBus.addObserver("onConversationMutedChanged", muteChangedCallback)
    }

    /**
     * Remembers the role filter of the last first-page fetch, so fetchMoreGroupMemberList pages
     * with the same filter.
     */
    private var memberRoleFilter = GroupMemberRole.ALL
    /**
     * Paging cursor. The value 0 both requests the first page and, after saveNextSeq, means no
     * page remains, so fetchMoreGroupMemberList before any first fetch reports no more data.
     */
    private var groupSeq: Long = INITIAL_SEQ.toLong()

    /**
     * Kicks the members and reports success, then starts a profile refresh in its own coroutine.
     * Errors from that refresh do not reach this callback, and memberListFlow keeps the removed
     * entries.
     */
    override fun deleteGroupMember(groupMembers: List<GroupMember>, callback: CompletionHandler?) {
        scope.launch {
            try {
                kickMembers(groupMembers)
                callback?.onSuccess()
                fetchGroupInfo()
            } catch (e: Throwable) {
                callback?.onFailure(ErrorInfo.wrap(e))
            }
        }
    }

    /**
     * Reports success once the invite call succeeds, then refreshes the profile, member count
     * included, in a separate coroutine.
     */
    override fun addGroupMember(userIDList: List<String>, callback: CompletionHandler?) {
        scope.launch {
            try {
                inviteMembers(userIDList)
                callback?.onSuccess()
                fetchGroupInfo()
            } catch (e: Throwable) {
                callback?.onFailure(ErrorInfo.wrap(e))
            }
        }
    }

    override fun changeGroupOwner(newOwnerID: String, callback: CompletionHandler?) {
        scope.launch {
            try {
                transferOwner(newOwnerID)
                // The new owner takes the owner role and the former owner, this user, becomes a
                // member.
                updateMember(loginUserId()) { it.copy(role = GroupMemberRole.MEMBER) }
                updateMember(newOwnerID) { it.copy(role = GroupMemberRole.OWNER) }
                // The login user gave up ownership, so the local role drops to MEMBER without
                // waiting for a profile fetch.
                selfRoleFlow.value = GroupMemberRole.MEMBER
                // Reads the list after the update above, so a listed new owner already carries the
                // OWNER role. An unlisted one becomes a bare GroupMember with only its ID and the
                // OWNER role.
                ownerFlow.value = memberListFlow.value.firstOrNull { it.userID == newOwnerID }
                    ?: GroupMember(newOwnerID, role = GroupMemberRole.OWNER)
                callback?.onSuccess()
            } catch (e: Throwable) {
                callback?.onFailure(ErrorInfo.wrap(e))
            }
        }
    }

    /**
     * Local flows are left as they are after a dismissal. Observers learn of it through the
     * GroupDeleted notification, which carries this groupID.
     */
    override fun dismissGroup(callback: CompletionHandler?) {
        scope.launch {
            try {
                dismissGroupSuspend()
                EventBus.postNotification("GroupDeleted", mapOf("groupID" to groupID))
                callback?.onSuccess()
            } catch (e: Throwable) {
                callback?.onFailure(ErrorInfo.wrap(e))
            }
        }
    }

    /**
     * Both SDK outcomes resume normally and call the handler themselves. The catch block only sees
     * throwables such as cancellation, so the handler is not called twice for an SDK error.
     */
    override fun fetchGroupInfo(callback: CompletionHandler?) {
        scope.launch {
            try {
                // The flag is cleared on every SDK outcome below, before the handler is called.
                loadingFlow.value = true
                suspendCancellableCoroutine<Unit> { continuation ->
                    V2TIMManager.getGroupManager().getGroupsInfo(
                        listOf(groupID),
                        object : V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
                            override fun onSuccess(groupResults: List<V2TIMGroupInfoResult>) {
                                // Skips a result that arrives after the continuation is already
                                // resumed or cancelled.
                                if (continuation.isCompleted) return
                                // A nonzero result code (an unknown group) counts as no group.
                                val groupInfo = groupResults.firstOrNull()?.takeIf { it.resultCode == 0 }?.groupInfo
                                if (groupInfo == null) {
                                    loadingFlow.value = false
                                    callback?.onFailure(ErrorInfo(-1, "group not exists"))
                                    continuation.resume(Unit)
                                    return
                                }

                                val owner = groupInfo.owner
                                // The owner is replaced only when the ID changes, so a full owner
                                // entry from a member page is not swapped for a bare one. With
                                // owner u1 already held and u1 returned, nothing changes; with u2
                                // returned, the listed u2 is used, else a new GroupMember("u2")
                                // with the OWNER role.
                                if (!groupInfo.owner.equals(ownerFlow.value.userID)) {
                                    ownerFlow.value = memberListFlow.value.firstOrNull { it.userID == owner }
                                        ?: GroupMember(owner ?: "", role = GroupMemberRole.OWNER)
                                }
                                // Null text fields from the SDK are stored as empty strings.
                                groupTypeFlow.value = GroupType.parse(groupInfo.groupType ?: "")
                                groupNameFlow.value = groupInfo.groupName ?: ""
                                notificationFlow.value = groupInfo.notification ?: ""
                                faceUrlFlow.value = groupInfo.faceUrl ?: ""
                                // Only receive option 2 counts as not disturbed.
                                muteFlow.value = groupInfo.recvOpt == 2
                                // Role 0: the login user is not a member, and the role is left as is.
                                if (groupInfo.role > 0) selfRoleFlow.value = GroupMemberRole.parse(groupInfo.role)
                                // The conversation lookup runs beside this callback and does not
                                // block it. pinnedFlow may change after the handler is told of
                                // success, and a lookup error leaves it as is.
                                V2TIMManager.getConversationManager().getConversation("group_$groupID",
                                    object : V2TIMValueCallback<V2TIMConversation> {
                                        override fun onSuccess(conversation: V2TIMConversation?) {
                                            if (conversation != null) pinnedFlow.value = conversation.isPinned
                                        }

                                        override fun onError(code: Int, desc: String?) {}
                                    })
                                // allMutedFlow holds the group-wide all-muted flag. muteFlow is
                                // separate and follows the conversation mute events from EventBus.
                                allMutedFlow.value =
                                    groupInfo.isAllMuted
                                memberCountFlow.value = groupInfo.memberCount
                                // Approve option feeds the invite flow and add option feeds the
                                // join flow, matching the fields the two setters write.
                                inviteOptionFlow.value =
                                    GroupJoinOption.parse(groupInfo.groupApproveOpt)
                                joinOptionFlow.value =
                                    GroupJoinOption.parse(groupInfo.groupAddOpt)
                                loadingFlow.value = false
                                callback?.onSuccess()
                                continuation.resume(Unit)
                            }

                            // Reports the SDK code and description, then resumes normally so the
                            // catch block does not report again.
                            override fun onError(code: Int, desc: String?) {
                                if (continuation.isCompleted) return
                                loadingFlow.value = false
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

    /**
     * Starts paging over: the filter and cursor are reset first, so a later
     * fetchMoreGroupMemberList continues from this first page.
     */
    override fun fetchGroupMemberList(
        role: GroupMemberRole,
        callback: CompletionHandler?
    ) {
        scope.launch {
            try {
                memberRoleFilter = role
                groupSeq = INITIAL_SEQ.toLong()
                val seq = groupSeq
                val result = fetchMemberList(role, seq)

                val members = mutableListOf<GroupMember>()
                // The cursor is saved before mapping. A null result leaves it at 0, so
                // hasMoreMembersFlow turns false and the list becomes empty.
                saveNextSeq(result)
                result?.memberInfoList?.mapNotNullTo(members) { it?.toGroupMember() }
                // The self fields change only when the login user is on this page, and keep their
                // old values otherwise.
                members.firstOrNull { it.userID == loginUserId() }?.let { self ->
                    selfRoleFlow.value = self.role
                    selfInfoFlow.value = self
                    selfNameCardFlow.value = self.nameCard ?: ""
                }
                // The first entry wins for a userID listed twice.
                memberListFlow.value = members.distinctBy { it.userID }
                // The owner flow takes the full owner entry only when this page holds the owner.
                members.firstOrNull { it.role == GroupMemberRole.OWNER }?.let { ownerFlow.value = it }
                // With nextSeq 100 the cursor becomes 100 and more pages remain. With nextSeq 0
                // the cursor becomes 0 and paging ends.
                hasMoreMembersFlow.value = groupSeq > 0
                callback?.onSuccess()
            } catch (e: Throwable) {
                callback?.onFailure(ErrorInfo.wrap(e))
            }
        }
    }

    override fun fetchMoreGroupMemberList(callback: CompletionHandler?) {
        scope.launch {
            try {
                // A cursor of 0 means the last page was reached or no first page was fetched; the
                // call then fails without a request.
                if (groupSeq == 0L) {
                    callback?.onFailure(ErrorInfo(-1, "no more data"))
                    return@launch
                }
                // Both values are read before the await. A fetchGroupMemberList that runs
                // meanwhile resets them, but this page still uses the old values.
                val role = memberRoleFilter
                val seq = groupSeq
                // groupSeq advances only after the response arrives. Overlapping calls therefore
                // read the same seq and fetch the same page, which the append below keeps once.
                val result = fetchMemberList(role, seq)

                val members = mutableListOf<GroupMember>()
                // A null result leaves the cursor unchanged, so hasMoreMembersFlow stays true and
                // the next call asks for the same page again.
                saveNextSeq(result)
                result?.memberInfoList?.mapNotNullTo(members) { it?.toGroupMember() }
                members.firstOrNull { it.userID == loginUserId() }?.let { self ->
                    selfRoleFlow.value = self.role
                    selfInfoFlow.value = self
                    selfNameCardFlow.value = self.nameCard ?: ""
                }
                // Appends the page; a member already listed keeps its earlier entry.
                memberListFlow.value = (memberListFlow.value + members).distinctBy { it.userID }
                // Owner and self entries are taken from this page only, as in the first-page
                // fetch.
                members.firstOrNull { it.role == GroupMemberRole.OWNER }?.let { ownerFlow.value = it }
                hasMoreMembersFlow.value = groupSeq > 0
                callback?.onSuccess()
            } catch (e: Throwable) {
                callback?.onFailure(ErrorInfo.wrap(e))
            }
        }
    }

    /**
     * Asks the SDK for the login user's full member info. The full info type also fills role and
     * muteUntil through toGroupMember.
     */
    override fun fetchSelfMemberInfo(callback: CompletionHandler?) {
        scope.launch {
            try {
                val selfMember = suspendCancellableCoroutine<GroupMember?> { continuation ->
                    V2TIMManager.getGroupManager().getGroupMembersInfo(
                        groupID,
                        listOf(loginUserId()),
                        object : V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> {
                            override fun onSuccess(memberInfoList: List<V2TIMGroupMemberFullInfo>) {
                                if (continuation.isCompleted) {
                                    return
                                }
                                // An empty result resumes with null, which later clears
                                // selfInfoFlow.
                                continuation.resume(memberInfoList.firstOrNull()?.toGroupMember())
                            }

                            override fun onError(code: Int, desc: String?) {
                                if (continuation.isCompleted) {
                                    return
                                }
                                // Cancelling with this cause makes the suspended call throw the
                                // EngineException, so it reaches the caller's catch block and becomes
                                // ErrorInfo.wrap(e).
                                continuation.cancel(EngineException(code, desc))
                            }
                        }
                    )
                }
                // selfInfoFlow takes null as well. Role and name card keep their previous values
                // when no member came back.
                selfInfoFlow.value = selfMember
                if (selfMember != null) {
                    selfRoleFlow.value = selfMember.role
                    selfNameCardFlow.value = selfMember.nameCard ?: ""
                }
                callback?.onSuccess()
            } catch (e: Throwable) {
                callback?.onFailure(ErrorInfo.wrap(e))
            }
        }
    }

    /**
     * Only the server state changes; no local flow is cleared after quitting.
     */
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
                // The flow is written only after the server accepts the change, so a failure keeps
                // the old option.
                setInviteOptionSuspend(option)
                inviteOptionFlow.value = option
                callback?.onSuccess()
            } catch (e: Throwable) {
                callback?.onFailure(ErrorInfo.wrap(e))
            }
        }
    }

    override fun setGroupJoinOption(option: GroupJoinOption, callback: CompletionHandler?) {
        scope.launch {
            try {
                // As with the invite option, the join flow changes only after server success.
                setJoinOptionSuspend(option)
                joinOptionFlow.value = option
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
                // muteUntil is the server time plus time. With serverTime 1000 and time 600 it
                // becomes 1600; a time of 0 or less stores 0.
                val serverTime = V2TIMManager.getInstance().serverTime
                updateMember(userID) { it.copy(muteUntil = if (time > 0) serverTime + time else 0L) }
                callback?.onSuccess()
            } catch (e: Throwable) {
                callback?.onFailure(ErrorInfo.wrap(e))
            }
        }
    }

    /**
     * Only the member's list entry gets the new role; selfRoleFlow and ownerFlow are left as they
     * are, even when userID is the login user.
     */
    override fun setGroupMemberRole(
        userID: String,
        role: GroupMemberRole,
        callback: CompletionHandler?
    ) {
        scope.launch {
            try {
                setMemberRoleSuspend(userID, role)
                updateMember(userID) { it.copy(role = role) }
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
                allMutedFlow.value = isMuted
                callback?.onSuccess()
            } catch (e: Throwable) {
                callback?.onFailure(ErrorInfo.wrap(e))
            }
        }
    }

    /**
     * After server success both the self name card flow and the login user's entry in the member
     * list take the new card.
     */
    override fun setSelfGroupNameCard(nameCard: String, callback: CompletionHandler?) {
        scope.launch {
            try {
                setNameCardSuspend(nameCard)
                selfNameCardFlow.value = nameCard
                memberListFlow.update { list ->
                    list.map { if (it.userID == loginUserId()) it.copy(nameCard = nameCard) else it }
                }
                callback?.onSuccess()
            } catch (e: Throwable) {
                callback?.onFailure(ErrorInfo.wrap(e))
            }
        }
    }

    /**
     * Only non-null arguments are sent and mirrored locally; updateProfileSuspend writes the flows
     * before it returns.
     */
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

    internal suspend fun inviteMembers(list: List<String>) = suspendCancellableCoroutine<Unit> { continuation ->
        V2TIMManager.getGroupManager().inviteUserToGroup(
            groupID,
            list,
            object : V2TIMValueCallback<MutableList<V2TIMGroupMemberOperationResult?>> {
                // The per-user operation results are not read, so any successful call counts as
                // success for every invited user.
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
                    // Cancelling with the EngineException makes the awaiting caller throw it, so
                    // the public method's catch reports it.
                    continuation.cancel(EngineException(code, desc))
                }
            })
    }

    /**
     * Awaits the ownership transfer; local role and owner flows are left to changeGroupOwner.
     */
    private suspend fun transferOwner(newOwnerID: String) = suspendCancellableCoroutine<Unit> { continuation ->
        V2TIMManager.getGroupManager()
            .transferGroupOwner(groupID, newOwnerID, object : V2TIMCallback {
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
                    continuation.cancel(EngineException(code, desc))
                }
            })
    }

    /**
     * Applies change to every entry with this userID and copies all others unchanged. An unknown
     * userID leaves the list equal to before.
     */
    private fun updateMember(userID: String, change: (GroupMember) -> GroupMember) {
        memberListFlow.update { list -> list.map { if (it.userID == userID) change(it) else it } }
    }

    /**
     * Gives other classes access to the private conversion below.
     */
    internal fun toGroupMember(info: V2TIMGroupMemberInfo): GroupMember = info.toGroupMember()

    /**
     * Base member info has no role or mute time, so those keep GroupMember's defaults unless the
     * info is the full type.
     */
    private fun V2TIMGroupMemberInfo.toGroupMember(): GroupMember {
        val member = GroupMember(userID, nickName, faceUrl, nameCard)
        if (this is V2TIMGroupMemberFullInfo) {
            member.role = GroupMemberRole.parse(this.role)
            member.muteUntil = this.muteUntil
        }
        return member
    }

    /**
     * Sends only the userIDs of the given members to the SDK.
     */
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
                    continuation.cancel(EngineException(code, desc))
                }
            }
        )
    }

    /**
     * Awaits the dismissal; dismissGroup posts the GroupDeleted notification after this returns.
     */
    internal suspend fun dismissGroupSuspend() = suspendCancellableCoroutine<Unit> { continuation ->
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
                    continuation.cancel(EngineException(code, desc))
                }
            }
        )
    }

    /**
     * Maps the role filter to the SDK's numeric filter and requests the page that starts at seq.
     */
    private suspend fun fetchMemberList(
        filter: GroupMemberRole,
        seq: Long
    ) = suspendCancellableCoroutine<V2TIMGroupMemberInfoResult?> { continuation ->
        // Member filter values expected by the IM SDK
        val role = when (filter) {
            GroupMemberRole.OWNER -> 1
            GroupMemberRole.ADMIN -> 2
            GroupMemberRole.MEMBER -> 4
            GroupMemberRole.ALL -> 0
        }
        // The result may be null and is passed on as is; callers then save no cursor and add no
        // members.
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
                    continuation.cancel(EngineException(code, desc))
                }
            }
        )
    }

    /**
     * Returns an empty string when no user is logged in, so self lookups match only a member whose
     * userID is empty.
     */
    internal fun loginUserId() = V2TIMManager.getInstance().loginUser ?: ""

    /**
     * A null result keeps the current cursor. A nextSeq of 0 or below stores 0, which ends paging.
     */
    private fun saveNextSeq(result: V2TIMGroupMemberInfoResult?) {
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

    /**
     * Awaits leaving the group; quitGroup does no local cleanup.
     */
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
                    it.cancel(EngineException(code, desc))
                }
            }
        )
    }

    /**
     * Only the server value changes here; setGroupInviteOption sets inviteOptionFlow after success.
     */
    private suspend fun setInviteOptionSuspend(
        opt: GroupJoinOption
    ) = suspendCancellableCoroutine<Unit> {
        // Only the group ID and the approve option are set on the request object.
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
                    it.cancel(EngineException(code, desc))
                }
            }
        )
    }

    /**
     * Only the server value changes here; setGroupJoinOption sets joinOptionFlow after success.
     */
    private suspend fun setJoinOptionSuspend(
        opt: GroupJoinOption
    ) = suspendCancellableCoroutine<Unit> {
        // Only the group ID and the add option are set, so other profile fields are not part of
        // this request.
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
                    it.cancel(EngineException(code, desc))
                }
            }
        )
    }

    /**
     * time is narrowed to Int for the SDK call, so a Long outside the Int range wraps.
     */
    internal suspend fun muteMemberSuspend(
        userID: String,
        time: Long
    ) = suspendCancellableCoroutine<Unit> {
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
                    it.cancel(EngineException(code, desc))
                }
            }
        )
    }

    /**
     * Sends role.value to the SDK; setGroupMemberRole updates the local entry after this returns.
     */
    internal suspend fun setMemberRoleSuspend(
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
                    it.cancel(EngineException(code, desc))
                }
            }
        )
    }

    /**
     * allMutedFlow is not touched here; setMuteAllMembers sets it after success.
     */
    internal suspend fun muteAllSuspend(
        enable: Boolean
    ) = suspendCancellableCoroutine<Unit> {
        // Awaits the group-wide mute switch; setMuteAllMembers updates allMutedFlow afterwards.
        V2TIMManager.getGroupManager().muteAllGroupMembers(
            groupID, enable,
            object : V2TIMCallback {
                override fun onSuccess() {
                    if (it.isCompleted) { return }
                    it.resume(Unit)
                }
                override fun onError(code: Int, desc: String?) {
                    if (it.isCompleted) { return }
                    it.cancel(EngineException(code, desc))
                }
            }
        )
    }

    /**
     * No local flow is updated here; setSelfGroupNameCard sets the name card flows after
     * success.
     */
    private suspend fun setNameCardSuspend(nameCard: String?) =
        suspendCancellableCoroutine<Unit> {
        // The request names only the login user and the new card; other member fields are left
        // unset.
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
                    it.cancel(EngineException(code, desc))
                }
            }
        )
    }

    /**
     * Null arguments are not copied into the request object, so only the given fields are set.
     */
    private suspend fun updateProfileSuspend(
        name: String?,
        notification: String?,
        faceUrl: String?
    ) = suspendCancellableCoroutine<Unit> { continuation ->
        val modifyInfo = V2TIMGroupInfo()
        modifyInfo.groupID = groupID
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
                    // The flows are written inside the SDK callback before resuming, so the
                    // awaiting caller sees the new values.
                    if (name != null) groupNameFlow.value = name
                    if (notification != null) notificationFlow.value = notification
                    if (faceUrl != null) faceUrlFlow.value = faceUrl
                    continuation.resume(Unit)
                }

                override fun onError(code: Int, desc: String?) {
                    if (continuation.isCompleted) {
                        return
                    }
                    continuation.cancel(EngineException(code, desc))
                }
            }
        )
    }

    /**
     * Payloads that are not a map, or lack a String conversationID or a Boolean mute, are ignored.
     * Only the conversation with ID group_ plus this groupID changes muteFlow.
     */
    private fun onConversationMutedChanged(data: Any) {
        val map = data as? Map<*, *> ?: return
        val conversationID = map["conversationID"] as? String ?: return
        val mute = map["mute"] as? Boolean ?: return
        if (conversationID == "group_$groupID") {
            muteFlow.value = mute
        }
    }

    companion object {

        /**
         * Holds 0, the value that requests the first member page and that saveNextSeq also stores
         * when paging ends.
         */
        private const val INITIAL_SEQ = 0
    }
}
