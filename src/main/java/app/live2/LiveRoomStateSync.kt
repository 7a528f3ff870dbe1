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

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Reads its stores through liveId and publishes the current live's room info into coreState.
 */
class LiveRoomStateSync {
    var liveId: String = ""
    val coreState = LiveCoreViewDefine.CoreState()
    lateinit var collectJob: Job
    /**
     * The launched body runs on a later main-loop turn, so liveId is read then, not at
     * construction; if it is still empty, no store is created and nothing is collected.
     */
    init {
        // Each collector suspends for good, so every one runs in its own child coroutine
        collectJob = CoroutineScope(Dispatchers.Main).launch {
            if (liveId.isNotEmpty()) {
                val liveListStore = LiveListStore.create(liveId)
                launch { collectCurrentLive(liveListStore) }

                val coHostStore = CoHostStore.create(liveId)
                launch { collectConnected(coHostStore) }
                launch { collectApplicant(coHostStore) }
                launch { collectInvitees(coHostStore) }

                val deviceStore = DeviceStore.create(liveId)
                launch { collectCameraStatus(deviceStore) }
                launch { collectCameraStatusUpdates(deviceStore) }
                launch { collectFrontCamera(deviceStore) }

                val battleStore = BattleStore.create(liveId)
                launch { collectBattleUsers(battleStore) }
                launch { collectCurrentBattleInfo(battleStore) }

                val coGuestStore = CoGuestStore.create(liveId)
                launch { collectApplicants(coGuestStore) }
                launch { collectGuestConnected(coGuestStore) }
                launch { collectGuestInvitees(coGuestStore) }

                val liveSeatStore = LiveSeatStore.create(liveId)
                launch { collectSeatList(liveSeatStore) }

                // Uses the same DeviceStore instance as the camera collectors above.
                launch { collectMicrophoneStatus(deviceStore) }
            }
        }
    }

    private suspend fun collectApplicants(coGuestStore: CoGuestStore) {
        coGuestStore.coGuestState.applicants.collect {

        }
    }

    private suspend fun collectBattleUsers(battleStore: BattleStore) {
        battleStore.battleState.battleUsers.collect {

        }
    }

    private suspend fun collectConnected(coHostStore: CoHostStore) {
        coHostStore.coHostState.connected.collect {

        }
    }

    private suspend fun collectMicrophoneStatus(deviceStore: DeviceStore) {
        deviceStore.deviceState.microphoneStatus.collect {

        }
    }

    private suspend fun collectInvitees(coHostStore: CoHostStore) {
        coHostStore.coHostState.invitees.collect {

        }
    }

    private suspend fun collectGuestInvitees(coGuestStore: CoGuestStore) {
        coGuestStore.coGuestState.invitees.collect {

        }
    }

    private suspend fun collectGuestConnected(coGuestStore: CoGuestStore) {
        coGuestStore.coGuestState.connected.collect {

        }
    }

    private suspend fun collectCurrentBattleInfo(battleStore: BattleStore) {
        battleStore.battleState.currentBattleInfo.collect {

        }
    }

    private suspend fun collectCameraStatus(deviceStore: DeviceStore) {
        deviceStore.deviceState.cameraStatus.collect {

        }
    }

    private suspend fun collectCameraStatusUpdates(deviceStore: DeviceStore) {
        deviceStore.deviceState.cameraStatus.collect {

        }
    }

    private suspend fun collectFrontCamera(deviceStore: DeviceStore) {
        deviceStore.deviceState.isFrontCamera.collect {

        }
    }

    private suspend fun collectApplicant(coHostStore: CoHostStore) {
        coHostStore.coHostState.applicant.collect {

        }
    }

    /**
     * Each emission of currentLive overwrites roomId, ownerInfo and maxCoGuestCount.
     */
    private suspend fun collectCurrentLive(liveListStore: LiveListStore) {
        liveListStore.liveState.currentLive.collect {
            updateRoomState(it)
        }
    }

    private suspend fun collectSeatList(liveSeatStore: LiveSeatStore) {
        liveSeatStore.liveSeatState.seatList.collect {

        }
    }

    /**
     * LiveData.setValue must run on the main thread; the collector above already does, but any
     * other caller must too. A field that is not a MutableLiveData fails the cast with
     * ClassCastException.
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
