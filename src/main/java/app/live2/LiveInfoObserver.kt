/*
 * Applies engine live-info change events to the store's current live and its live list. Each event
 * is converted once and its modify flags are filtered. mergeLiveInfo then combines the result with
 * the existing entry. The current live and the matching list entry are updated independently, so a
 * live can update either one, both or neither.
 */
package app.live2

import app.live.LiveInfoMapper
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import io.trtc.tuikit.atomicxcore.api.LiveInfo
import kotlinx.coroutines.flow.update

class LiveInfoObserver(private val liveListStore: LiveListStoreImpl) :
    TUILiveListManager.Observer() {
    override fun onLiveInfoChanged(
        liveInfo: TUILiveListManager.LiveInfo,
        modifyFlagList: List<*>
    ) {
        liveListStore.logger.info("onLiveInfoChanged: $liveInfo, $modifyFlagList")
        val liveInfoConvert: LiveInfo = LiveInfoMapper.toLiveInfo(liveInfo)
        // Entries in modifyFlagList that are not LiveModifyFlag values are dropped silently.
        val flags = modifyFlagList.filterIsInstance<TUILiveListManager.LiveModifyFlag>()
        if (liveInfoConvert.liveID == liveListStore.currentLiveInfo.value.liveID) {
            liveListStore.currentLiveInfo.update {
                LiveListStoreImpl.mergeLiveInfo(it, liveInfoConvert, flags)
            }
        }

        val index = liveListStore.liveListFlow.value.indexOfFirst { it.liveID == liveInfoConvert.liveID }
        // A live that is not in the list is ignored. Otherwise the flow receives a fresh copy of
        // the list with only that index replaced.
        if (index == -1) {
            return
        }
        val list = liveListStore.liveListFlow.value.toMutableList()
        list[index] = LiveListStoreImpl.mergeLiveInfo(liveListStore.liveListFlow.value[index], liveInfoConvert, flags)
        liveListStore.liveListFlow.value = list
    }

}
