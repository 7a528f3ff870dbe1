/*
 * Removes the given members, reports success, then refreshes group info. An EngineException from
 * kicking reports its code and message instead.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.CompletionHandler

suspend fun GroupSettingStoreImpl.kickGroupMembers
            (
    userIDs: List<String?>,
    completion: CompletionHandler?,
) {
    try {
        kickMembers(userIDs)
        completion?.onSuccess()
        fetchGroupInfo() //刷新群资料
    } catch (e: EngineException) {
        completion?.onFailure(e.code, e.message.orEmpty())
    }
}
