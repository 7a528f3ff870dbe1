/*
 * Keeps one live's barrage list and its sending-enabled flag, and sends text and custom messages
 * through the shared room engine. New entries reach the list through appendBarrage, which
 * appendLocalTip calls. BarrageRoomObserver is built with this store and follows the live's enter
 * and exit events. Both flows are wrapped once into barrageState, and getBarrageState returns that
 * same object on every call.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import io.trtc.tuikit.atomicxcore.api.Barrage
import io.trtc.tuikit.atomicxcore.api.BarrageState
import io.trtc.tuikit.atomicxcore.api.BarrageStore
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.LiveInfo
import kotlin.collections.ArrayDeque
import kotlinx.coroutines.flow.MutableStateFlow

class LiveBarrageStore(internal val liveID: String) : BarrageStore(), LiveInfoListener {

    private val roomEngine: TUIRoomEngine = TUIRoomEngine.sharedInstance()
    private val maxBarrageCount = 1000
    /**
     * Starts as an empty deque with room for maxBarrageCount entries; appendBarrage replaces it
     * with a new deque on every append rather than mutating it.
     */
    private val barrageListFlow = MutableStateFlow(ArrayDeque<Barrage>(maxBarrageCount))
    internal val barrageEnabledFlow = MutableStateFlow(true)
    private val observer = BarrageRoomObserver(this)
    private val barrageState = BarrageState(barrageListFlow, barrageEnabledFlow)

    /**
     * A live entered with messages disabled for all users starts with sending not allowed.
     */
    override fun onLiveInfo(liveInfo: LiveInfo) {
        barrageEnabledFlow.value = !liveInfo.isMessageDisable
    }

    override fun appendLocalTip(message: Barrage) {
        appendBarrage(message)
    }

    override fun onLiveEntered(liveID: String) {
        // The room observer is registered with the engine here and removed in onLiveExited.
        roomEngine.addObserver(observer)
    }

    override fun getBarrageState(): BarrageState {
        return barrageState
    }

    override fun sendCustomMessage(businessId: String?, data: String?, callback: CompletionHandler?) {
        val message = TUIRoomDefine.RoomCustomMessage()
        message.businessId = businessId
        message.data = data
        roomEngine.sendCustomMessage(message, CustomMessageCallbackAdapter(callback))
    }

    override fun sendTextMessage(textContent: String?, extensionInfo: Map<String, String>?, callback: CompletionHandler?) {
        val message = TUIRoomDefine.RoomTextMessage()
        message.textContent = textContent
        message.extensionInfo = extensionInfo
        // The adapter turns the engine's error enum into its int value for the CompletionHandler;
        // a null callback is accepted.
        roomEngine.sendTextMessage(message, SendTextMessageCallbackAdapter(callback))
    }

    override fun onLiveExited(liveID: String) {
        roomEngine.removeObserver(observer)
    }

    // Keeps at most maxBarrageCount entries, dropping the oldest first
    fun appendBarrage(barrage: Barrage) {
        // Optimistic update: copy the current deque, change the copy, and publish it only if no
        // other append replaced the value in between, otherwise retry with the newer deque.
        // Changing the deque in place would not give the StateFlow a new value to emit.
        while (true) {
            val currentQueue = barrageListFlow.value
            val newQueue = ArrayDeque<Barrage>(currentQueue)

            // Example: with 1000 entries queued the oldest is removed before adding, so the size
            // stays 1000; with 999 it simply grows to 1000.
            if (newQueue.size >= maxBarrageCount) {
                newQueue.removeFirst()
            }
            newQueue.add(barrage)

            if (barrageListFlow.compareAndSet(currentQueue, newQueue)) {
                return
            }
        }
    }
}
