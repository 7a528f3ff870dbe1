/*
 * A single shared function object that, applied to a LiveSeatListener, reports an admin opening
 * the local microphone, always with the UNLOCK_ONLY device policy.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.DeviceControlPolicy
import io.trtc.tuikit.atomicxcore.api.LiveSeatListener
import kotlin.jvm.internal.Lambda

//通知监听器：本地麦克风被管理员打开（仅解锁）
object MicOpenedNotifier : Lambda<Unit>(1),
    Function1<LiveSeatListener, Unit> {
    override fun invoke(listener: LiveSeatListener) {
        listener.onLocalMicrophoneOpenedByAdmin(DeviceControlPolicy.UNLOCK_ONLY)
    }
}
