/*
 * Loads the next page of group members starting at groupSeq and merges it into the member list. It
 * then refreshes the owner, count and has-more flows before reporting to the completion handler.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.GroupMemberRole

internal suspend fun GroupSettingStoreImpl.loadGroupMembers(completion: CompletionHandler?) {
    try {
        val seq = groupSeq
        // A seq of zero or below means there is no further page, so this fails with code 6017
        // without fetching.
        if (seq <= 0L) {
            completion?.onFailure(6017, "No more group members")
            return
        }

        val role = memberRoleFilter
        val newMembers = fetchMemberList(role, seq)
        // On a duplicate userID the existing entry wins, because distinctBy keeps the first
        // occurrence.
        val mergedMembers = (memberListFlow.value + newMembers).distinctBy { it.userID }
        memberListFlow.value = mergedMembers

        // Update derived state
        ownerFlow.value = mergedMembers.firstOrNull { it.role == GroupMemberRole.OWNER }
        memberCountFlow.value = mergedMembers.size
        // Reads groupSeq again here rather than reusing the local seq taken before the fetch.
        hasMoreMembersFlow.value = groupSeq > 0L

        completion?.onSuccess()
    } catch (e: EngineException) {
        completion?.onFailure(e.code, e.message ?: "")
    }
}
