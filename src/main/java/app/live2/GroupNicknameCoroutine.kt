/*
 * Sets the login user's group name card through setNameCardSuspend, then mirrors it into
 * selfNameCardFlow and into the user's own memberList entry before reporting success.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import kotlinx.coroutines.flow.update

private suspend fun GroupSettingStoreImpl.groupNicknameCoroutine(nameCard: String, completion: CompletionHandler?) {
    try {
        setNameCardSuspend(nameCard)
        selfNameCardFlow.value = nameCard
        memberList.update { list ->
            list.map { if (it.userID == loginUserId()) it.copy(nameCard = nameCard) else it }
        }
        completion?.onSuccess()
    } catch (engineException: EngineException) {
        completion?.onFailure(engineException.code, engineException.message)
    }
}
