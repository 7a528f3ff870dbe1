/*
 * Completes a live info fetch for a deprecated live core view. On failure it reports a live error
 * for the view's live ID before the caller's callback gets the converted error. On success it
 * updates the view's room state before handing back the info converted by LiveInfoMapper.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager

import io.trtc.tuikit.atomicxcore.api.LiveInfo
import io.trtc.tuikit.atomicxcore.api.LiveInfoCompletionHandler
import io.trtc.tuikit.atomicxcore.api.deprecated.LiveCoreViewDeprecated

import app.live.LiveInfoMapper

class LiveInfoFetchHandler(
    private val liveCoreView: LiveCoreViewDeprecated,
    private val callback: TUILiveListManager.LiveInfoCallback?,
) : LiveInfoCompletionHandler {
    override fun onFailure(code: Int, desc: String) {
        liveCoreView.callbackHandler.onLiveError(liveCoreView.liveId)
        callback?.onError(TUICommonDefine.Error.fromInt(code), desc)
    }

    override fun onSuccess(liveInfo: LiveInfo) {
        liveCoreView.coreStateProvider.updateRoomState(liveInfo)
        callback?.onSuccess(LiveInfoMapper.toLiveInfo(liveInfo))
    }
}
