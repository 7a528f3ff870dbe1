package app.live2

import app.live.LiveInfoMapper
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import io.trtc.tuikit.atomicxcore.api.LiveInfoCompletionHandler

class JoinLiveCallback(
    private val store: LiveListStoreImpl,
    private val handler: LiveInfoCompletionHandler?,
    private val liveID: String,
) : TUILiveListManager.LiveInfoCallback {
    override fun onSuccess(engineLiveInfo: TUILiveListManager.LiveInfo) {
        // The mapped info is stored first, so the log, the stores and the handler all read the
        // same value.
        store.currentLiveInfo.value = LiveInfoMapper.toLiveInfo(engineLiveInfo)
        store.logger.log(
            0,
            "joinLive onSuccess,liveInfo:${store.currentLiveInfo.value}"
        )
        // Pass the joined live's info to every store registered for that live.
        val registry = StoreManager.instance
        val liveInfo = store.currentLiveInfo.value
        // Stores are looked up by liveID. If none are registered for this live, none are called.
        // The handler runs after all stores.
        registry.liveStores(liveInfo.liveID).forEach { store ->
            store.onLiveInfo(liveInfo)
        }
        handler?.onSuccess(store.currentLiveInfo.value)
    }

    override fun onError(error: TUICommonDefine.Error, message: String) {
        store.logger.log(2, "joinLive onError: $error, $message")
        // A failed join turns live QoS off before the handler is notified.
        store.setLiveQosEnabled(false)
        // The live entered for the join is left again, unless it is the current one.
        if (liveID != store.currentLiveInfo.value.liveID) StoreManager.instance.exitLive(liveID)
        handler?.onFailure(error.value, message)
    }
}
