/*
 * Suspends for 100 ms, then resets the store's changeReason to UNKNOWN; cancelling during the
 * delay skips the reset.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.MessageListChangeReason
import kotlinx.coroutines.delay

internal class ChangeReasonResetTask(private val store: MessageListStoreImpl) {
    suspend fun run() {
        delay(100L)
        store.changeReason.value = MessageListChangeReason.UNKNOWN
    }
}
