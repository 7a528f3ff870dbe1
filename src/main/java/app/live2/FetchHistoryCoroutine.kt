/*
 * Suspends the caller on an IM SDK history-message request and returns the outcome as a Result
 * instead of throwing. On success the list is also stored in resultRef, and a short page clears
 * the store's hasNewer flag.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageListGetOption
import io.trtc.tuikit.atomicxcore.api.MessageFetchOption
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun MessageListStoreImpl.fetchHistoryCoroutine(
    params: V2TIMMessageListGetOption,
    fetchOption: MessageFetchOption,
    resultRef: Ref.ObjectRef<List<V2TIMMessage>?>
): Result<List<V2TIMMessage>> {
    return try {
        // The SDK callback is wrapped around this continuation, so msgs is whatever that callback
        // resumes it with.
        val msgs = suspendCancellableCoroutine<List<V2TIMMessage>> { continuation ->
            V2TIMManager.getMessageManager()
                .getHistoryMessageList(params, MessageListValueCallback(continuation))
        }
        resultRef.element = msgs
        // A short page means nothing newer remains: pageCount 20 with 12 returned sets hasNewer
        // false, while a full page of 20 leaves the flag unchanged.
        if (msgs.size < fetchOption.pageCount) {
            hasNewer.value = false
        }
        Result.success(msgs)
    } catch (e: CancellationException) {
        // Cancellation of the calling coroutine propagates instead of becoming a failed result.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
