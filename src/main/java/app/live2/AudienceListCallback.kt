/*
 * Handles the room engine's user-list reply for an audience fetch. New users who are not the room
 * owner are merged into the store's audience list, and the outcome goes to the optional completion
 * handler.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine

import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo

class AudienceListCallback(
    private val store: LiveAudienceStoreImpl,
    private val handler: CompletionHandler?,
) : TUIRoomDefine.GetUserListCallback {
    override fun onSuccess(result: TUIRoomDefine.UserListResult?) {
        store.logger.log(0, "fetchAudienceList onSuccess")

        val audienceList = store.audienceList
        val newList = audienceList.value.toMutableList()
        // Users are matched by ID against the list as it stood before this reply. For example,
        // existing [A] and a reply of [A, B, owner O] gives [A, B] with a count of 2.
        result?.userInfoList
            ?.filterNot { user ->
                newList.any { it.userID == user.userId }
            }
            ?.filterNot { user ->
                user.userRole == TUIRoomDefine.Role.ROOM_OWNER
            }
            ?.map {
                LiveUserInfo(
                    it.userId,
                    it.userName,
                    it.avatarUrl
                )
            }?.let { newUsers ->
                newList.addAll(newUsers)
            }
        // A null result still reassigns an unchanged copy and reports success. The count follows
        // the fetched list.
        audienceList.value = newList
        store.audienceCount.value = newList.size
        handler?.onSuccess()
    }

    override fun onError(error: TUICommonDefine.Error?, message: String?) {
        store.logger.log(0, "fetchAudienceList onError error: $error ,message: $message")
        // A missing error becomes code -1 and a missing message becomes an empty string.
        handler?.onFailure(error?.value ?: -1, message ?: "")
    }
}
