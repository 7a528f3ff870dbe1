/*
 * A single shared function object that, applied to a LiveSeatListener, tells it an admin closed
 * the local microphone.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.LiveSeatListener
import kotlin.jvm.internal.Lambda

//通知监听器：本地麦克风被管理员关闭
object MicClosedNotifier : Lambda<Unit>(1),
    Function1<LiveSeatListener, Unit> {
    override fun invoke(listener: LiveSeatListener) {
        listener.onLocalMicrophoneClosedByAdmin()
    }
}
