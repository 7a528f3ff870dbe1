/*
 * Loads one group's profile and its conversation from the IM SDK and copies the results into a
 * GroupSettingStoreImpl's state flows. The two callback-based SDK calls are turned into
 * suspensions and run in order: group info first, then the conversation for the same group. A null
 * result from either call skips only that call's store updates, and the handler gets onSuccess
 * after both finish. An EngineException from either call goes to onFailure with its code and
 * message, and if the first call fails the conversation is never requested.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMManager
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.GroupJoinOption
import io.trtc.tuikit.atomicxcore.api.GroupMemberRole
import io.trtc.tuikit.atomicxcore.api.GroupType
import kotlinx.coroutines.suspendCancellableCoroutine

class FetchGroupInfoAction(private val store: GroupSettingStoreImpl, private val handler: CompletionHandler?) {
    suspend fun run() {
        try {
            val groupInfo = suspendCancellableCoroutine<V2TIMGroupInfo?> { continuation ->
                V2TIMManager.getGroupManager().getGroupsInfo(listOf<String>(store.groupID), GroupInfoContinuationCallback(
                    continuation
                ))
            }
            groupInfo?.let {
                store.groupInfo = it
                // Null text fields become empty strings, so these flows never receive null.
                store.groupNameFlow.value = it.groupName ?: ""
                store.faceUrlFlow.value = it.faceUrl ?: ""
                store.notificationFlow.value = it.notification ?: ""
                store.memberCountFlow.value = it.memberCount
                store.selfRoleFlow.value =
                    GroupMemberRole.parse(it.role)
                store.inviteOptionFlow.value =
                    GroupJoinOption.parse(it.groupApproveOpt)
                store.joinOptionFlow.value =
                    GroupJoinOption.parse(it.groupAddOpt)
                store.allMutedFlow.value = it.isAllMuted
                store.groupTypeFlow.value =
                    GroupType.parse(it.groupType)
                // Only a recvOpt of exactly 2 sets muteFlow to true; any other value sets it to
                // false.
                store.muteFlow.value = it.recvOpt == 2
            }
            // The conversation ID is the group ID with a "group_" prefix, so group "abc" gives
            // "group_abc".
            val conversationId = "group_" + store.groupID
            val conversation = suspendCancellableCoroutine<V2TIMConversation?> { continuation ->
                V2TIMManager.getConversationManager().getConversation(conversationId, ConversationCallback(
                    continuation
                ))
            }
            conversation?.let {
                store.loadingFlow.value = it.isPinned
            }
            handler?.onSuccess()
        } catch (e: EngineException) {
            handler?.onFailure(e.code, e.message)
        }
    }
}
