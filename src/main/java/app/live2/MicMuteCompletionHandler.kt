/*
 * Adapts a CompletionHandler to a room engine ActionCallback. On success, sets the view's
 * microphone-muted LiveData to false and then calls the callback; on failure, maps the int code to
 * TUICommonDefine.Error and passes the description.
 */
package app.live2

import androidx.lifecycle.MutableLiveData
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.deprecated.LiveCoreViewDeprecated

class MicMuteCompletionHandler internal constructor(
    private val view: LiveCoreViewDeprecated,
    private val callback: TUIRoomDefine.ActionCallback?
) : CompletionHandler {
    /**
     * LiveData.setValue throws off the main thread, so onSuccess must arrive there; the cast
     * assumes the state holds a MutableLiveData.
     */
    override fun onSuccess() {
        (view.coreStateProvider.coreState.mediaState.isMicrophoneMuted as MutableLiveData<Boolean>).setValue(false)
        callback?.onSuccess()
    }

    override fun onFailure(code: Int, desc: String) {
        callback?.onError(TUICommonDefine.Error.fromInt(code), desc)
    }
}
