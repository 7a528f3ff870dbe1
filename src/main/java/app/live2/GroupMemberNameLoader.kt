/*
 * Fetches the logged-in user's member record in the store's group and writes its name card into
 * selfInfoFlow, then reports the outcome to the optional completion handler.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo
import com.tencent.imsdk.v2.V2TIMManager
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import kotlinx.coroutines.suspendCancellableCoroutine

class GroupMemberNameLoader(
    private val store: GroupSettingStoreImpl,
    private val completion: CompletionHandler?,
) {
    suspend fun load() {
        try {
            val loginUserId = GroupSettingStoreImpl.loginUserId(store)
            // Suspends until GroupMemberCallback resumes the continuation with a member record or
            // null.
            val memberInfo = suspendCancellableCoroutine<V2TIMGroupMemberFullInfo?> { continuation ->
                V2TIMManager.getGroupManager().getGroupMembersInfo(
                    store.groupID,
                    listOf(loginUserId),
                    GroupMemberCallback(continuation)
                )
            }
            // A null record leaves selfInfoFlow unchanged but still reaches onSuccess.
            memberInfo?.let {
                store.selfInfoFlow.value = it.nameCard
            }
            completion?.onSuccess()
        } catch (error: EngineException) {
            completion?.onFailure(error.code, error.message)
        }
    }
}
