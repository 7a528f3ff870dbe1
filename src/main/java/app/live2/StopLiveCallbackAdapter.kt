/*
 * Adapts in the opposite direction from the other adapters: as a StopLiveCompletionHandler it
 * forwards to a room-engine ActionCallback, converts the int failure code back with Error.fromInt
 * and drops the live statistics on success; a null callback ignores both.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.StopLiveCompletionHandler

class StopLiveCallbackAdapter(private val callback: TUIRoomDefine.ActionCallback?) : StopLiveCompletionHandler {
    override fun onFailure(code: Int, desc: String) {
        callback?.onError(TUICommonDefine.Error.fromInt(code), desc)
    }

    override fun onSuccess(statisticsData: TUILiveListManager.LiveStatisticsData) {
        callback?.onSuccess()
    }
}
