/*
 * Turns the engine's gift list into Gift and GiftCategory values, field by field, and publishes
 * them on the gift store's giftsFlow before calling the handler. Errors only forward the code and
 * message.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveGiftManager
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.Gift
import io.trtc.tuikit.atomicxcore.api.GiftCategory

class GiftListCallback(
    private val giftStore: GiftStoreImpl,
    private val handler: CompletionHandler?
) : TUILiveGiftManager.GetGiftListCallback {

    override fun onError(error: TUICommonDefine.Error, message: String) {
        handler?.onFailure(error.value, message)
    }

    override fun onSuccess(list: MutableList<TUILiveGiftManager.GiftCategory>?) {
        // A null list becomes an empty list, so the flow is cleared rather than left as it was.
        // Null categories are dropped, while each category's giftList is mapped as it is.
        val giftCategories = list?.filterNotNull()?.map { category ->
            val giftList = category.giftList.map { info ->
                Gift(
                    giftID = info.giftId,
                    name = info.name,
                    desc = info.desc,
                    iconURL = info.iconUrl,
                    resourceURL = info.resourceUrl,
                    level = info.level,
                    coins = info.coins,
                    extensionInfo = info.extensionInfo
                )
            }
            GiftCategory(
                categoryId = category.categoryId,
                name = category.name,
                desc = category.desc,
                extensionInfo = category.extensionInfo,
                giftList = giftList
            )
        }.orEmpty()

        // The whole value is replaced, not merged, so categories missing from this response vanish
        // from the store.
        giftStore.giftsFlow.value = giftCategories
        handler?.onSuccess()
    }
}
