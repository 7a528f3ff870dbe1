/*
 * Each collect method subscribes to one store flow and passes its values to a collector built with
 * this object, and that collector writes into coreState. Only the live list's current live is
 * applied here, through updateRoomState. observeStores runs every subscription inside one
 * coroutineScope. It returns only after every coroutine launched in that scope ends, and
 * cancelling its caller cancels them all.
 */
package app.live2

import androidx.lifecycle.MutableLiveData

import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine

import io.trtc.tuikit.atomicxcore.api.BattleStore
import io.trtc.tuikit.atomicxcore.api.CoGuestStore
import io.trtc.tuikit.atomicxcore.api.CoHostStore
import io.trtc.tuikit.atomicxcore.api.DeviceStore
import io.trtc.tuikit.atomicxcore.api.LiveInfo
import io.trtc.tuikit.atomicxcore.api.LiveListStore
import io.trtc.tuikit.atomicxcore.api.LiveSeatStore
import io.trtc.tuikit.atomicxcore.api.deprecated.LiveCoreViewDefine

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope

/**
 * The deprecated view's state provider: follows the stores of liveId and publishes the live's room,
 * media, seat, co-guest, co-host and battle state into coreState.
 */
class LiveRoomStateSync {
    var liveId: String = ""
    /**
     * This is the shared output. Its LiveData fields are exposed read-only, and the collectors and
     * updateRoomState write them by casting to MutableLiveData.
     */
    val coreState = LiveCoreViewDefine.CoreState()
    /** The store observation started by createLive/joinLive on the view. */
    var job: Job? = null

    /**
     * Follows the stores of liveId until the calling coroutine is cancelled: the seat, co-guest,
     * co-host and battle stores of the live (bootstrapStores), then the live list and the device.
     */
    suspend fun observeStores(liveId: String) = coroutineScope {
        bootstrapStores(liveId, this@LiveRoomStateSync)
        // StoreInitCoroutine gets this scope, so the coroutines it launches are children that
        // coroutineScope waits for and cancels together.
        StoreInitCoroutine(this@LiveRoomStateSync)(this)
    }

    internal suspend fun collectApplicants(coGuestStore: CoGuestStore) {
        // Each collector gets this sync so it can write what it receives into coreState. collect
        // keeps suspending for as long as the flow goes on emitting.
        coGuestStore.coGuestState.applicants.collect(ApplicantListCollector(this))
    }

    internal suspend fun collectBattleUsers(battleStore: BattleStore) {
        battleStore.battleState.battleUsers.collect(BattleUserListCollector(this))
    }

    internal suspend fun collectConnected(coHostStore: CoHostStore) {
        coHostStore.coHostState.connected.collect(ConnectedUserCollector(this))
    }

    internal suspend fun collectMicrophoneStatus(deviceStore: DeviceStore) {
        deviceStore.deviceState.microphoneStatus.collect(MicrophoneStatusCollector(this))
    }

    internal suspend fun collectInvitees(coHostStore: CoHostStore) {
        coHostStore.coHostState.invitees.collect(SentConnectionRequestCollector(this))
    }

    internal suspend fun collectGuestInvitees(coGuestStore: CoGuestStore) {
        coGuestStore.coGuestState.invitees.collect(InviteeListCollector(this))
    }

    internal suspend fun collectGuestConnected(coGuestStore: CoGuestStore) {
        coGuestStore.coGuestState.connected.collect(CoGuestUserListCollector(this))
    }

    internal suspend fun collectCurrentBattleInfo(battleStore: BattleStore) {
        battleStore.battleState.currentBattleInfo.collect(BattleIdCollector(this))
    }

    internal suspend fun collectCameraStatus(deviceStore: DeviceStore) {
        deviceStore.deviceState.cameraStatus.collect(CameraStateCollector(this))
    }

    internal suspend fun collectCameraStatusUpdates(deviceStore: DeviceStore) {
        deviceStore.deviceState.cameraStatus.collect(CameraStateCollector(this))
    }

    internal suspend fun collectFrontCamera(deviceStore: DeviceStore) {
        deviceStore.deviceState.isFrontCamera.collect(FrontCameraCollector(this))
    }

    internal suspend fun collectApplicant(coHostStore: CoHostStore) {
        coHostStore.coHostState.applicant.collect(ReceivedConnectionRequestCollector(this))
    }

    internal suspend fun collectCurrentLive(liveListStore: LiveListStore) {
        // Unlike the other flows, the current live is applied inline here. Each emission
        // overwrites the whole room state.
        liveListStore.liveState.currentLive.collect {
            updateRoomState(it)
        }
    }

    internal suspend fun collectSeatList(liveSeatStore: LiveSeatStore) {
        liveSeatStore.liveSeatState.seatList.collect(SeatStateCollector(this))
    }

    /**
     * The values are set with setValue, so every call must run on the main thread, as LiveData
     * requires. Each cast throws ClassCastException if the field is not a MutableLiveData. The
     * co-guest limit comes from the live's maxSeatCount.
     */
    fun updateRoomState(liveInfo: LiveInfo) {
        (coreState.roomState.roomId as MutableLiveData<String>).value = liveInfo.liveID
        val liveOwner = liveInfo.liveOwner
        (coreState.roomState.ownerInfo as MutableLiveData<TUIRoomDefine.UserInfo>).value = TUIRoomDefine.UserInfo().apply {
            userId = liveOwner.userID
            userName = liveOwner.userName
            avatarUrl = liveOwner.avatarURL
        }
        (coreState.roomState.maxCoGuestCount as MutableLiveData<Int>).value = liveInfo.maxSeatCount
    }
}
