/*
 * Turns a LiveInfoCompletionHandler result back into an engine LiveInfoCallback for a deprecated
 * core view. On success, the view's room state is updated and the info is converted to the engine
 * type for the callback. On failure, a live error is raised for the view's live ID and the code is
 * mapped to an engine Error.
 */
package app.live2

import app.live.LiveInfoMapper
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import io.trtc.tuikit.atomicxcore.api.LiveInfo
import io.trtc.tuikit.atomicxcore.api.LiveInfoCompletionHandler
import io.trtc.tuikit.atomicxcore.api.deprecated.LiveCoreViewDeprecated

class LiveInfoHandlerAdapter(
    private val liveCoreView: LiveCoreViewDeprecated,
    private val callback: TUILiveListManager.LiveInfoCallback?,
) : LiveInfoCompletionHandler {
    override fun onSuccess(liveInfo: LiveInfo) {
        // The room state is updated even when no callback is set.
        liveCoreView.coreStateProvider.updateRoomState(liveInfo)
        callback?.onSuccess(LiveInfoMapper.toLiveInfo(liveInfo))
    }

    override fun onFailure(code: Int, desc: String) {
        // The view's error callback fires before the optional engine callback and independently of
        // it.
        liveCoreView.callbackHandler.onLiveError(liveCoreView.liveId)
        callback?.onError(TUICommonDefine.Error.fromInt(code), desc)
    }
}
