/*
 * Keeps host-to-host connection state for one live room as state flows and forwards each
 * connection action to the shared engine's live connection manager. Each connection action updates
 * local state first and then issues the engine call with an adapter wrapping the caller's handler,
 * so the flows change even if the call later fails. The connection observer is added in
 * onLiveEntered and removed in onLiveExited, so engine events reach it only between those calls.
 * Outgoing requests live in invitees, keyed by the target user ID stored in liveID, and
 * pendingRequest is cleared whenever an incoming request is accepted or rejected.
 */
package app.live2

import android.util.Log
import app.live.ActionCallbackAdapter
import app.live.WeakListeners
import com.tencent.cloud.tuikit.engine.extension.TUILiveConnectionManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import io.trtc.tuikit.atomicxcore.api.CoHostLayoutTemplate
import io.trtc.tuikit.atomicxcore.api.CoHostListener
import io.trtc.tuikit.atomicxcore.api.CoHostState
import io.trtc.tuikit.atomicxcore.api.CoHostStatus
import io.trtc.tuikit.atomicxcore.api.CoHostStore
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.LiveInfo
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject

internal class CoHostStoreImpl(val liveID: String) : CoHostStore(), LiveInfoListener {

    val roomEngine: TUIRoomEngine = TUIRoomEngine.sharedInstance()

    val connectionStatus = MutableStateFlow<CoHostStatus>(CoHostStatus.DISCONNECTED)

    val hostConnectionList = MutableStateFlow<List<SeatUserInfo>>(listOf())

    val invitees = MutableStateFlow<List<SeatUserInfo>>(listOf())

    val pendingRequest = MutableStateFlow<SeatUserInfo?>(null)

    val listeners = WeakListeners<CoHostListener>()

    val connectionManager: TUILiveConnectionManager = roomEngine.liveConnectionManager

    val coHostObserver = CoHostConnectionObserver(this)

    /**
     * The fifth flow is created inline and held by no field here, so this class never writes to
     * it.
     */
    override val coHostState = CoHostState(
        connectionStatus,
        hostConnectionList,
        invitees,
        pendingRequest,
        MutableStateFlow<List<SeatUserInfo>>(listOf())
    )

    override fun onLiveInfo(liveInfo: LiveInfo) {}

    override fun acceptHostConnection(userID: String, handler: CompletionHandler?) {
        // Cleared before the engine replies, so a failed accept still leaves no pending request in
        // state.
        pendingRequest.value = null
        connectionManager.acceptConnection(userID, CompletionHandlerAdapter(handler))
    }

    override fun addCoHostListener(listener: CoHostListener) {
        listeners.register(listener)
    }

    override fun onLiveEntered(liveID: String) {
        connectionManager.addObserver(coHostObserver)
    }

    override fun cancelHostConnection(userID: String, handler: CompletionHandler?) {
        // Outgoing requests are kept in invitees with the target user ID in liveID, as
        // requestHostConnection stores them.
        invitees.value = invitees.value.filter { it.liveID != userID }
        connectionManager.cancelConnectionRequest(
            listOf(userID),
            ActionCallbackAdapter(handler)
        )
    }

    override fun exitHostConnection(handler: CompletionHandler?) {
        hostConnectionList.value = emptyList()
        connectionManager.disconnect(LiveActionCallback(handler))
    }

    override fun rejectHostConnection(userID: String, handler: CompletionHandler?) {
        pendingRequest.value = null
        connectionManager.rejectConnection(userID, CompletionActionCallback(handler))
    }

    override fun removeCoHostListener(listener: CoHostListener) {
        listeners.unregister(listener)
    }

    override fun requestHostConnection(userID: String, layoutTemplate: CoHostLayoutTemplate, timeout: Int, extraInfo: String, handler: CompletionHandler?) {
        // Only the target ID is filled in, and it goes into liveID; cancelHostConnection filters
        // on that same field.
        val seatUserInfo = SeatUserInfo(liveID = userID)
        invitees.value = invitees.value + seatUserInfo
        // The layout template goes out as a separate experimental call before the request, and its
        // outcome does not affect the request.
        setLayoutTemplate(layoutTemplate)
        connectionManager.requestConnection(listOf(userID), timeout, extraInfo, SeatConnectionCallback(userID, handler, this))
    }

    override fun onLiveExited(liveID: String) {
        // Unlike the audience store, no flows are reset here, so the connection lists keep their
        // last values after exit.
        listeners.listeners.removeAll(WeakReferenceClearedPredicate)
        connectionManager.removeObserver(coHostObserver)
    }

    /**
     * Builds a JSON request of the form {api: setCoHostLayoutTemplateId, params: {templateId:
     * value}} and hands it to the engine's experimental API; the response is only logged.
     */
    fun setLayoutTemplate(template: CoHostLayoutTemplate) {
        try {
            val params = JSONObject().apply {
                put("templateId", template.value)
            }
            val api = JSONObject().apply {
                put("api", "setCoHostLayoutTemplateId")
                put("params", params)
            }
            roomEngine.callExperimentalAPI(api.toString(), ::logLayoutTemplateResult)
        } catch (e: Exception) {
            Log.e("CoHostStoreImpl", "${hashCode()} setCoHostLayoutTemplateID:[Exception]")
        }
    }

    companion object {
        /**
         * Logs at error level whatever the outcome; result may be null.
         */
        private fun logLayoutTemplateResult(result: String?) {
            Log.e(
                "CoHostStoreImpl",
                "setCoHostLayoutTemplateID:[onResponse:[result:$result]]"
            )
        }
    }
}
