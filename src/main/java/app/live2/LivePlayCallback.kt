/*
 * Receives remote video playback events for a LiveCoreView and only writes them to the view's
 * logger, each prefixed with the view's oid; no playback state is changed.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.LiveCoreView

/**
 * 远端视频播放回调，仅记录日志
 */
class LivePlayCallback(private val view: LiveCoreView) : TUIRoomDefine.PlayCallback {
    override fun onLoading(userId: String?) {
        view.logger.log(
            0,
            "oid:${view.oid}, onLoading:userId$userId"
        )
    }

    override fun onPlayError(
        userId: String?,
        error: TUICommonDefine.Error?,
        message: String?
    ) {
        // Play errors are logged at level 2, while loading and playing events use level 0.
        view.logger.log(
            2,
            "oid:${view.oid}, onPlayError:userId$userId, error$error, message$message"
        )
    }

    override fun onPlaying(userId: String?) {
        view.logger.log(
            0,
            "oid:${view.oid}, onPlaying:userId$userId"
        )
    }
}
