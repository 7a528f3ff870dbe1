/*
 * Applies the join option through the store's suspend setter. The flow is updated and success
 * reported only if that call returns; an EngineException goes to onFailure with its code and
 * message.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.GroupJoinOption

suspend fun joinGroupContinuation(

    store: GroupSettingStoreImpl,

    joinOption: GroupJoinOption,

    callback: CompletionHandler?

) = try {

    GroupSettingStoreImpl.setJoinOptionSuspend(store, joinOption)

    store.inviteOptionFlow.value = joinOption

    callback?.onSuccess()

} catch (exception: EngineException) {

    callback?.onFailure(exception.code, exception.message)

}
