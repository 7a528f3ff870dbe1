/*
 * Applies a group join option through the store's suspend call, then mirrors it into
 * joinOptionFlow and reports success. A BattleException from the call is reported to the handler
 * with its code and message instead.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.GroupJoinOption

internal class GroupJoinOptionCoroutine(
    private val store: GroupSettingStoreImpl,
    private val option: GroupJoinOption,
    private val handler: CompletionHandler?
) {
    suspend fun invoke() {
        try {
            store.setJoinOptionSuspend(option)
            // The flow is updated only after the suspend call returns without throwing, so a
            // failed call leaves the previous option in place.
            store.joinOptionFlow.value = option
            handler?.onSuccess()
        } catch (e: BattleException) {
            handler?.onFailure(e.code, e.message)
        }
    }
}
