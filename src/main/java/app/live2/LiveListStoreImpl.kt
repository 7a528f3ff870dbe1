/*
 * Singleton store that drives live-room creation, joining, leaving, listing and metadata through
 * the room engine and its live-list extension, exposing three state flows as liveState. Each
 * public call logs, does any local bookkeeping with StoreManager or the engine's experimental JSON
 * API, then hands the engine a callback object built with this store and the caller's completion.
 * Creating or joining enters the live in StoreManager before the engine call. Ending or leaving
 * exits it before the engine call, using the ID held in currentLiveInfo.
 */
package app.live2

import android.util.Log
import app.live.LiveInfoMapper
import app.live.TuikitLogger
import app.live.WeakListeners
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.LiveInfo
import io.trtc.tuikit.atomicxcore.api.LiveInfoCompletionHandler
import io.trtc.tuikit.atomicxcore.api.LiveListListener
import io.trtc.tuikit.atomicxcore.api.LiveListState
import io.trtc.tuikit.atomicxcore.api.LiveListStore
import io.trtc.tuikit.atomicxcore.api.MetaDataCompletionHandler
import io.trtc.tuikit.atomicxcore.api.StopLiveCompletionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONException
import org.json.JSONObject

class LiveListStoreImpl : LiveListStore() {

    internal val logger = TuikitLogger("LiveListStoreImpl")
    private val roomEngine = TUIRoomEngine.sharedInstance()
    private val liveListManager = roomEngine.getExtension(
        TUICommonDefine.ExtensionType.LIVE_LIST_MANAGER
    ) as TUILiveListManager

    /**
     * Filled and emptied only through addLiveListListener and removeLiveListListener; nothing in
     * this class notifies them itself.
     */
    val listeners = WeakListeners<LiveListListener>()

    val liveListFlow = MutableStateFlow<List<LiveInfo>>(emptyList())
    val liveListCursor = MutableStateFlow("")
    val currentLiveInfo = MutableStateFlow(LiveInfo())

    /**
     * The state wraps these same three flows, so writing to them here is what readers of
     * liveState observe.
     */
    override val liveState = LiveListState(
        liveListFlow,
        liveListCursor,
        currentLiveInfo
    )

    companion object {
        // Kotlin's lazy is synchronized by default, so concurrent first calls still build one
        // store, and its init registers the engine observers once.
        private val lazyInstance = lazy {
            LiveListStoreImpl()
        }

        // sharedInstance() and instance return the same lazily built object.
        fun sharedInstance(): LiveListStoreImpl = lazyInstance.value

        val instance: LiveListStoreImpl get() = lazyInstance.value

        // Builds a copy of current that takes a field from update only when that field's flag is
        // in modifyFlagList; fields with no flag here, such as liveID, always come from current.
        // For example, with flags [NAME] and update.liveName "B", the result has liveName "B" but
        // keeps current's notice and coverURL. An empty flag list yields a copy equal to current.
        fun mergeLiveInfo(current: LiveInfo, update: LiveInfo, modifyFlagList: List<TUILiveListManager.LiveModifyFlag>): LiveInfo {
            return current.copy(
                liveName = if (modifyFlagList.contains(TUILiveListManager.LiveModifyFlag.NAME)) update.liveName else current.liveName,
                notice = if (modifyFlagList.contains(TUILiveListManager.LiveModifyFlag.NOTICE)) update.notice else current.notice,
                isMessageDisable = if (modifyFlagList.contains(TUILiveListManager.LiveModifyFlag.DISABLE_MESSAGE)) update.isMessageDisable else current.isMessageDisable,
                isPublicVisible = if (modifyFlagList.contains(TUILiveListManager.LiveModifyFlag.PUBLISH)) update.isPublicVisible else current.isPublicVisible,
                seatMode = if (modifyFlagList.contains(TUILiveListManager.LiveModifyFlag.TAKE_SEAT_MODE)) update.seatMode else current.seatMode,
                seatLayoutTemplateID = if (modifyFlagList.contains(TUILiveListManager.LiveModifyFlag.SEAT_LAYOUT_TEMPLATE_ID)) update.seatLayoutTemplateID else current.seatLayoutTemplateID,
                coverURL = if (modifyFlagList.contains(TUILiveListManager.LiveModifyFlag.COVER_URL)) update.coverURL else current.coverURL,
                backgroundURL = if (modifyFlagList.contains(TUILiveListManager.LiveModifyFlag.BACKGROUND_URL)) update.backgroundURL else current.backgroundURL,
                categoryList = if (modifyFlagList.contains(TUILiveListManager.LiveModifyFlag.CATEGORY)) update.categoryList else current.categoryList,
                activityStatus = if (modifyFlagList.contains(TUILiveListManager.LiveModifyFlag.ACTIVITY_STATUS)) update.activityStatus else current.activityStatus
            )
        }

        // Accepts 1 through 199 inclusive, so 0 and 200 are both rejected; createLive, endLive and
        // leaveLive branch on this.
        internal fun isValidSeatTemplateId(templateId: Int): Boolean {
            return templateId in 1..199
        }
    }

    /**
     * Both observers are added at construction and never removed in this class, so they stay
     * registered for the store's lifetime.
     */
    init {
        val liveListRoomObserver = LiveRoomObserver(this)
        val liveListManagerObserver = LiveInfoObserver(this)
        roomEngine.addObserver(liveListRoomObserver)
        liveListManager.addObserver(liveListManagerObserver)
    }

    /**
     * Sends {"api":"enableLiveQos","params":{"enable":enable}} with no result callback; a
     * JSONException is logged at level 2 and swallowed.
     */
    internal fun setLiveQosEnabled(enable: Boolean) {
        try {
            val jsonObject = JSONObject()
            val jsonParamsObject = JSONObject()
            jsonObject.put("api", "enableLiveQos")
            jsonParamsObject.put("enable", enable)
            jsonObject.put("params", jsonParamsObject)
            roomEngine.callExperimentalAPI(jsonObject.toString(), null)
        } catch (e: JSONException) {
            logger.log(2, "enableLiveQos:" + Log.getStackTraceString(e))
        }
    }

    override fun addLiveListListener(listener: LiveListListener?) {
        listeners.register(listener)
    }

    override fun createLive(liveInfo: LiveInfo, completion: LiveInfoCompletionHandler?) {
        logger.log(0, "createLive: $liveInfo")
        // The live is entered before startLive runs; CreateLiveCallback leaves it if the start fails.
        StoreManager.instance.enterLive(liveInfo.liveID)
        // Outside the 1..199 template range, the experimental enableUnlimitedRoom switch is turned
        // on before startLive; a JSON error here is only logged, and the start still proceeds.
        if (!isValidSeatTemplateId(liveInfo.seatLayoutTemplateID)) {
            val jsonObj = JSONObject()
            val jsonParams = JSONObject()
            try {
                jsonObj.put("api", "enableUnlimitedRoom")
                jsonParams.put("enable", true)
                jsonObj.put("params", jsonParams)
                roomEngine.callExperimentalAPI(jsonObj.toString(), null)
            } catch (e: JSONException) {
                logger.log(2, "enableUnlimitedRoom:" + Log.getStackTraceString(e))
            }
        }
        setLiveQosEnabled(true)
        // The engine gets a converted LiveInfo, while the callback is given the original liveID.
        liveListManager.startLive(LiveInfoMapper.toLiveInfo(liveInfo), CreateLiveCallback(this, completion, liveInfo.liveID))
    }

    override fun endLive(completion: StopLiveCompletionHandler?) {
        logger.log(0, "endLive: ${currentLiveInfo.value.liveID}")
        // QoS is switched off only when the current template ID is outside 1..199; with a valid
        // template this call leaves it as it was.
        if (!isValidSeatTemplateId(currentLiveInfo.value.seatLayoutTemplateID)) {
            setLiveQosEnabled(false)
        }
        // The exit uses the ID in currentLiveInfo and runs before stopLive is requested, so it
        // happens even if the stop later fails.
        StoreManager.instance.exitLive(currentLiveInfo.value.liveID)
        liveListManager.stopLive(StopLiveCallback(this, completion))
    }

    override fun fetchLiveList(cursor: String?, count: Int, completion: CompletionHandler?) {
        logger.log(0, "fetchLiveList: $cursor, $count")
        // The same cursor goes to the callback along with the completion; a null cursor reaches
        // the engine as null.
        liveListManager.fetchLiveList(cursor, count, FetchLiveListCallback(this, cursor, completion))
    }

    override fun joinLive(liveID: String?, completion: LiveInfoCompletionHandler?) {
        logger.log(0, "joinLive: $liveID")
        // A null liveID becomes the empty string for StoreManager and the callback, but the engine
        // receives the original, possibly null, value.
        StoreManager.instance.enterLive(liveID ?: "")
        setLiveQosEnabled(true)
        liveListManager.joinLive(liveID, JoinLiveCallback(this, completion, liveID ?: ""))
    }

    override fun leaveLive(completion: CompletionHandler?) {
        logger.log(0, "leaveLive: ${currentLiveInfo.value.liveID}")
        // Mirrors endLive: the conditional QoS switch-off and the StoreManager exit both happen
        // before the engine's leaveLive call.
        if (!isValidSeatTemplateId(currentLiveInfo.value.seatLayoutTemplateID)) {
            setLiveQosEnabled(false)
        }
        StoreManager.instance.exitLive(currentLiveInfo.value.liveID)
        liveListManager.leaveLive(LeaveLiveCallback(this, completion))
    }

    override fun queryMetaData(keys: List<String>, completion: MetaDataCompletionHandler?) {
        logger.log(0, "queryMetaData: $keys")
        roomEngine.getRoomMetadata(keys, MetaDataCallbackAdapter(this, completion))
    }

    override fun removeLiveListListener(listener: LiveListListener?) {
        listeners.unregister(listener)
    }

    /**
     * Only the three flows are cleared, so liveState shows an empty list, an empty cursor and a
     * default LiveInfo; listeners and engine observers stay registered.
     */
    override fun reset() {
        logger.log(0, "reset")
        liveListFlow.value = emptyList()
        liveListCursor.value = ""
        currentLiveInfo.value = LiveInfo()
    }

    override fun updateLiveInfo(
        liveInfo: LiveInfo,
        modifyFlagList: List<LiveInfo.ModifyFlag>,
        completion: CompletionHandler?
    ) {
        logger.log(0, "updateLiveInfo: $liveInfo")
        val liveInfoParam = LiveInfoMapper.toLiveInfo(liveInfo)
        // Translates public flags to engine flags in this fixed order, not the caller's order, and
        // each flag is checked once, so duplicates collapse. For example, [COVER_URL, LIVE_NAME]
        // becomes [NAME, COVER_URL]. An empty input still sends an empty engine list.
        val rtcFlagList = arrayListOf<TUILiveListManager.LiveModifyFlag>().apply {
            if (modifyFlagList.contains(LiveInfo.ModifyFlag.LIVE_NAME)) add(TUILiveListManager.LiveModifyFlag.NAME)
            if (modifyFlagList.contains(LiveInfo.ModifyFlag.NOTICE)) add(TUILiveListManager.LiveModifyFlag.NOTICE)
            if (modifyFlagList.contains(LiveInfo.ModifyFlag.IS_MESSAGE_DISABLE)) add(TUILiveListManager.LiveModifyFlag.DISABLE_MESSAGE)
            if (modifyFlagList.contains(LiveInfo.ModifyFlag.IS_PUBLIC_VISIBLE)) add(TUILiveListManager.LiveModifyFlag.PUBLISH)
            if (modifyFlagList.contains(LiveInfo.ModifyFlag.SEAT_MODE)) add(TUILiveListManager.LiveModifyFlag.TAKE_SEAT_MODE)
            if (modifyFlagList.contains(LiveInfo.ModifyFlag.COVER_URL)) add(TUILiveListManager.LiveModifyFlag.COVER_URL)
            if (modifyFlagList.contains(LiveInfo.ModifyFlag.BACKGROUND_URL)) add(TUILiveListManager.LiveModifyFlag.BACKGROUND_URL)
            if (modifyFlagList.contains(LiveInfo.ModifyFlag.CATEGORY_LIST)) add(TUILiveListManager.LiveModifyFlag.CATEGORY)
            if (modifyFlagList.contains(LiveInfo.ModifyFlag.ACTIVITY_STATUS)) add(TUILiveListManager.LiveModifyFlag.ACTIVITY_STATUS)
            if (modifyFlagList.contains(LiveInfo.ModifyFlag.SEAT_LAYOUT_TEMPLATE_ID)) add(TUILiveListManager.LiveModifyFlag.SEAT_LAYOUT_TEMPLATE_ID)
        }

        // The callback receives the caller's original flag list, not the translated one.
        liveListManager.setLiveInfo(
            liveInfoParam,
            rtcFlagList,
            LiveInfoUpdateCallback(this, modifyFlagList, completion)
        )
    }

    override fun updateLiveMetaData(metaData: HashMap<String, String>, completion: CompletionHandler?) {
        logger.log(0, "updateLiveMetaData: $metaData")
        roomEngine.setRoomMetadataByAdmin(metaData, LiveMetaDataCallback(this, completion))
    }
}
