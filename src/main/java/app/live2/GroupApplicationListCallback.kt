/*
 * Handles the IM SDK's group-application result. It publishes the unread count and a converted
 * application list into ContactListStoreImpl, then completes the optional handler. Error 6015
 * triggers one new request through a fresh instance marked retried, so a second 6015 falls through
 * to onFailure. Any other error fails immediately.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMGroupApplication
import com.tencent.imsdk.v2.V2TIMGroupApplicationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.GroupApplicationHandledResult
import io.trtc.tuikit.atomicxcore.api.GroupApplicationHandledStatus
import io.trtc.tuikit.atomicxcore.api.GroupApplicationInfo
import io.trtc.tuikit.atomicxcore.api.GroupApplicationType

/**
获取入群通知回调
 */
class GroupApplicationListCallback(
    private val store: ContactListStoreImpl,
    private val handler: CompletionHandler?,
    private val retried: Boolean = false
) : V2TIMValueCallback<V2TIMGroupApplicationResult> {
    override fun onSuccess(result: V2TIMGroupApplicationResult?) {
        // A null result sets the unread count to 0 rather than keeping the previous value.
        val unreadCount = result?.unreadCount ?: 0
        store.groupApplicationUnreadCount.value = unreadCount //更新入群申请未读数量

        val groupApplicationList = result?.groupApplicationList

        // With a null list, the stored applications keep their old value, yet the unread count has
        // already been overwritten and success is still reported.
        if (groupApplicationList != null) {
            // Converts each SDK entry, keeping the original object in application.
            val groupApplyInfoList = groupApplicationList.map { item: V2TIMGroupApplication ->
                val applyId =
                    "${item.groupID}_${item.applicationType}_${item.addTime}_${item.fromUser ?: ""}_${item.toUser ?: ""}"

                // applicationID joins groupID, type, addTime, fromUser and toUser with
                // underscores, writing missing users as empty text. For example, g1, type t, time
                // 100, from u1 and a null toUser give g1_t_100_u1_. groupID!! throws if an entry
                // lacks a group ID.
                GroupApplicationInfo(
                    applicationID = applyId,
                    groupID = item.groupID!!,
                    fromUser = item.fromUser,
                    fromUserNickName = item.fromUserNickName,
                    fromUserAvatarURL = item.fromUserFaceUrl,
                    toUser = item.toUser,
                    addTime = item.addTime,
                    requestMsg = item.requestMsg,
                    handledMsg = item.handledMsg,
                    handledStatus = GroupApplicationHandledStatus.parse(item.handleStatus),
                    handledResult = GroupApplicationHandledResult.parse(item.handleResult),
                    type = GroupApplicationType.parse(item.applicationType),
                    application = item
                )
            }

            store.groupApplications.value = groupApplyInfoList //更新入群申请列表
        }
        handler?.onSuccess()
    }

    override fun onError(code: Int, desc: String?) {
        //错误码 6015 时重新获取一次入群申请列表
        if (code == 6015 && !retried) {
            V2TIMManager.getGroupManager()
                .getGroupApplicationList(
                    GroupApplicationListCallback(
                        store,
                        handler,
                        true
                    )
                )
            // Returning here hands completion to the retry callback, which shares the same store
            // and handler.
            return
        }
        // A null desc is replaced by a fixed fallback message.
        handler?.onFailure(code, desc ?: "Get friend application list failed")
    }
}
