/*
 * Reloads the first page of group members for one role filter into a GroupSettingStoreImpl. It
 * resets the paging state, fetches from offset 0 through the store, and drops repeated user IDs.
 * It then publishes the list, the owner, the count and whether more pages remain. An
 * EngineException is passed to the optional handler instead.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.GroupMember
import io.trtc.tuikit.atomicxcore.api.GroupMemberRole

class LoadGroupMembersAction(private val store: GroupSettingStoreImpl, private val role: GroupMemberRole, private val handler: CompletionHandler?) {
    suspend fun run() {
        try {
            // Reset before fetching from offset 0; hasMoreMembersFlow below is true only if groupSeq is
            // above 0 afterwards.
            store.groupSeq = 0
            store.memberRoleFilter = role
            val members = store.fetchMemberList(role, 0)
            // Keeps the first member seen for each userID, in fetch order, so IDs a, b, a yield
            // members a, b.
            val uniqueSet = mutableSetOf<String>()
            val uniqueList = mutableListOf<GroupMember>()
            for (member in members) {
                if (uniqueSet.add(member.userID)) {
                    uniqueList.add(member)
                }
            }
            store.memberListFlow.value = uniqueList
            store.ownerFlow.value = uniqueList.find { it.role == GroupMemberRole.OWNER }
            // The count is the size of this deduplicated first page, not a server total.
            store.memberCountFlow.value = uniqueList.size
            store.hasMoreMembersFlow.value = store.groupSeq > 0
            handler?.onSuccess()
        } catch (e: EngineException) {
            handler?.onFailure(e.code, e.message)
        }
    }
}
