/*
 * Bridges a group-member query callback to a suspended coroutine. On success it converts the
 * members and stores the next paging sequence on GroupSettingStoreImpl before resuming; on error
 * it resumes with an EngineException.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class GroupMemberInfoCallback(
    val memberStore: GroupSettingStoreImpl,
    val continuation: CancellableContinuation<List<GroupMemberInfo>>
) : V2TIMValueCallback<V2TIMGroupMemberInfoResult> {
    override fun onSuccess(result: V2TIMGroupMemberInfoResult?) {
        val members = result?.memberInfoList?.map { memberStore.toGroupMember(it) } ?: emptyList()
        // A null result resets groupSeq to 0 and resumes with an empty list.
        memberStore.groupSeq = if (result != null) result.nextSeq else 0
        continuation.resume(members)
    }

    override fun onError(code: Int, message: String?) {
        ContinuationUtils.resumeWithFailure(EngineException(code, message), continuation)
    }

}
