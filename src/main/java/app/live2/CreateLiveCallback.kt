/*
 * Handles the engine's result of creating a live. On failure it logs, turns live QoS off, leaves
 * the live it was starting and passes the error code on. On success it stores the mapped live info
 * as current, pushes it to every live store registered for that ID, and then reports it.
 */
package app.live2

import app.live.LiveInfoMapper
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import io.trtc.tuikit.atomicxcore.api.LiveInfoCompletionHandler

class CreateLiveCallback(
    private val liveStore: LiveListStoreImpl,
    private val handler: LiveInfoCompletionHandler?,
    private val liveID: String,
) : TUILiveListManager.LiveInfoCallback {

    override fun onError(error: TUICommonDefine.Error, message: String) {
        liveStore.logger.log(2, "createLive onError: $error, $message")
        liveStore.setLiveQosEnabled(false)
        // The live entered for the start is left again, unless it is the current one.
        if (liveID != liveStore.currentLiveInfo.value.liveID) StoreManager.instance.exitLive(liveID)
        handler?.onFailure(error.value, message)
    }

    override fun onSuccess(engineLiveInfo: TUILiveListManager.LiveInfo) {
        liveStore.currentLiveInfo.value = LiveInfoMapper.toLiveInfo(engineLiveInfo)
        liveStore.logger.log(
            0,
            "createLive onSuccess,liveInfo:${liveStore.currentLiveInfo.value}"
        )
        val liveInfo = liveStore.currentLiveInfo.value
        // The lookup uses the ID from the engine's mapped info, not the liveID the callback was
        // built with.
        StoreManager.instance.liveStores(liveInfo.liveID).forEach {
            it.onLiveInfo(liveInfo)
        }
        handler?.onSuccess(liveStore.currentLiveInfo.value)
    }
}
