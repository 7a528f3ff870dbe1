/*
 * Loads pending requests into the co-guest store by passing each returned request to addApplicant
 * in list order; an empty list adds nothing.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine

/**
 * 拉取申请列表结果处理
 */
class RequestListHandler(
    private val guestStore: CoGuestStoreImpl
) : TUIRoomDefine.RequestListCallback {
    override fun onSuccess(requests: List<TUIRoomDefine.Request>) {
        requests.forEach { guestStore.addApplicant(it) }
    }

    /**
     * Failures are dropped, so the store keeps the applicants it already had.
     */
    override fun onError(
        errorCode: TUICommonDefine.Error,
        errorMessage: String?
    ) {
        // Ignore error details.
    }
}
