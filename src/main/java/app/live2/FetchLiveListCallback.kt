/*
 * Takes the engine's result for a live-list fetch and maps each engine live info into the store's
 * list flow. It then saves the returned cursor and reports to the optional handler. A non-empty
 * liveId makes the result a further page to append, while null or empty replaces the whole list.
 */
package app.live2

import app.live.LiveInfoMapper
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import kotlinx.coroutines.flow.update

class FetchLiveListCallback(
    private val store: LiveListStoreImpl,
    private val liveId: String?,
    private val handler: CompletionHandler?,
) : TUILiveListManager.LiveInfoListCallback {
    override fun onSuccess(result: TUILiveListManager.LiveInfoListResult) {
        CheckedLog.log(store.logger, "fetchLiveList onSuccess", "message", 0, "fetchLiveList onSuccess")
        val liveInfoList = result.liveInfoList
        val cursor = result.cursor
        if (!liveId.isNullOrEmpty()) {
            // Append only the lives that are not listed yet.
            val newItems = liveInfoList!!.map { LiveInfoMapper.toLiveInfo(it) }
            if (newItems.isNotEmpty()) {
                // The list is deduplicated by liveID against what is already listed: existing [a,
                // b] plus new [b, c] gives [a, b, c]; duplicates inside the new page itself are
                // not removed.
                val existingLiveIds = store.liveListFlow.value.map { it.liveID }.toSet()
                val filtered = newItems.filter { it.liveID !in existingLiveIds }
                if (filtered.isNotEmpty()) {
                    store.liveListFlow.update { current -> current + filtered }
                }
            }
        } else {
            // A null or empty liveId replaces the list outright, dropping earlier pages.
            store.liveListFlow.value = liveInfoList!!.map { LiveInfoMapper.toLiveInfo(it) }
        }
        // The cursor is saved in both branches and before the handler hears of success, so a
        // handler that reads it sees the new value.
        store.liveListCursor.value = cursor!!
        handler?.onSuccess()
    }

    override fun onError(error: TUICommonDefine.Error, message: String) {
        store.logger.log(
            2,
            "fetchLiveList onError: $error, $message"
        )
        // On error, the list and cursor keep their old values, and only the numeric error value
        // and message are passed on.
        handler?.onFailure(error.value, message)
    }
}
