/*
 * Turns battle callbacks from TUILiveBattleManager into state on the shared BattleStoreImpl and
 * passes each event on to every entry in store.listeners. The shared state is three flows:
 * battleUsersFlow, battleInfoFlow and scoresFlow. A start fills users and info. A join appends a
 * user and an exit removes one. A score change replaces the score map, and an end clears all
 * three. The five request callbacks (received, accept, reject, timeout, cancelled) change no state
 * and only notify listeners.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.extension.TUILiveBattleManager
import io.trtc.tuikit.atomicxcore.api.BattleConfig
import io.trtc.tuikit.atomicxcore.api.BattleInfo
import io.trtc.tuikit.atomicxcore.api.DeviceStatus
import io.trtc.tuikit.atomicxcore.api.Role
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo

internal class BattleObserver(private val store: BattleStoreImpl) : TUILiveBattleManager.Observer() {
    override fun onBattleStarted(battleInfo: TUILiveBattleManager.BattleInfo) {
        // Holds only the invitees, because the notifier takes the inviter as a separate argument.
        val seatUsers = mutableListOf<SeatUserInfo>()

        // 创建邀请者的SeatUserInfo
        val inviterSeatUser = battleInfo.inviter?.let { user ->
            SeatUserInfo(
                userID = user.userId,
                userName = user.userName,
                avatarURL = user.avatarUrl,
                role = Role.GENERAL_USER, // battle participants are regular users, not anchors
                liveID = user.roomId,
                microphoneStatus = DeviceStatus.OFF,
                cameraStatus = DeviceStatus.OFF,
                allowOpenMicrophone = true,
                allowOpenCamera = true
            )
        } ?: SeatUserInfo()

        // 创建被邀请者的SeatUserInfo列表
        battleInfo.inviteeList.forEach { user ->
            val inviteeSeatUser = user?.let {
                // A null invitee entry becomes a default SeatUserInfo() instead of being skipped,
                // so seatUsers always has as many entries as inviteeList; for example, invitees
                // [B, null] give two entries, the second a default one.
                SeatUserInfo(
                    userID = it.userId,
                    userName = it.userName,
                    avatarURL = it.avatarUrl,
                    role = Role.GENERAL_USER, // battle participants are regular users, not anchors
                    liveID = it.roomId,
                    microphoneStatus = DeviceStatus.OFF,
                    cameraStatus = DeviceStatus.OFF,
                    allowOpenMicrophone = true,
                    allowOpenCamera = true
                )
            } ?: SeatUserInfo()
            seatUsers.add(inviteeSeatUser)
        }

        // The inviter always comes first, so inviter A with invitees B and C gives [A, B, C]; with
        // a null inviter the first entry is a default SeatUserInfo().
        val allBattleUsers = listOf(inviterSeatUser) + seatUsers

        // Users and battle info are written before listeners are called, so a listener that reads
        // the store sees the new battle.
        store.battleUsersFlow.value = allBattleUsers
        store.battleInfoFlow.value = BattleInfo(
            battleID = battleInfo.battleId,
            config = BattleConfig(
                duration = battleInfo.config.duration,
                needResponse = battleInfo.config.needResponse,
                extensionInfo = battleInfo.config.extensionInfo
            ),
            startTime = battleInfo.startTime,
            endTime = battleInfo.endTime
        )
        // Listeners get a separate ArrayList copy of the invitees rather than the local mutable
        // list itself.
        store.listeners.forEach(BattleStartedNotifier(store, inviterSeatUser, ArrayList(seatUsers)))
    }

    override fun onBattleEnded(
        battleInfo: TUILiveBattleManager.BattleInfo,
        reason: TUILiveBattleManager.BattleStoppedReason?
    ) {
        // Users, info and scores are reset, so a next battle starts without this one's scores.
        store.battleUsersFlow.value = emptyList()
        store.battleInfoFlow.value = BattleInfo()
        store.scoresFlow.value = emptyMap()
        // Listeners get the SDK battle info and the raw reason, which may be null.
        store.listeners.forEach(BattleEndedNotifier(battleInfo, reason))
    }

    override fun onUserJoinBattle(
        battleID: String,
        battleUser: TUILiveBattleManager.BattleUser
    ) {
        // The joining user is appended to the end of the current list, built the same way as in
        // onBattleStarted; existing entries are not checked for the same userID.
        val newBattleUsers = store.battleUsersFlow.value + listOf(
            battleUser?.let {
                SeatUserInfo(
                    userID = it.userId,
                    userName = it.userName,
                    avatarURL = it.avatarUrl,
                    role = Role.GENERAL_USER, // battle participants are regular users, not anchors
                    liveID = it.roomId,
                    microphoneStatus = DeviceStatus.OFF,
                    cameraStatus = DeviceStatus.OFF,
                    allowOpenMicrophone = true,
                    allowOpenCamera = true
                )
            } ?: SeatUserInfo()
        )
        store.battleUsersFlow.value = newBattleUsers
        // Listeners receive the SDK BattleUser, not the SeatUserInfo stored above.
        store.listeners.forEach(BattleUserJoinNotifier(battleID, battleUser))
    }

    override fun onUserExitBattle(
        battleID: String,
        battleUser: TUILiveBattleManager.BattleUser
    ) {
        // Every entry with the leaving user's ID is dropped, including any repeats of that ID.
        store.battleUsersFlow.value = store.battleUsersFlow.value.filter { it.userID != battleUser.userId }
        val oldScores = store.scoresFlow.value
        // A fresh map is built, so the map held by scoresFlow stays as it was until the assignment
        // below; scores {A=3, B=5} with B leaving become {A=3}.
        val newScores = mutableMapOf<String, Int>()
        oldScores.forEach { (userId, score) ->
            if (userId != battleUser.userId) {
                newScores[userId] = score
            }
        }
        store.scoresFlow.value = newScores
        store.listeners.forEach(BattleUserExitNotifier(battleID, battleUser))
    }

    override fun onBattleRequestReceived(
        battleInfo: TUILiveBattleManager.BattleInfo,
        inviter: TUILiveBattleManager.BattleUser,
        invitee: TUILiveBattleManager.BattleUser
    ) {
        // Request-phase callbacks only forward to listeners; battle users, info and scores are
        // left as they are.
        store.listeners.forEach(BattleRequestNotifier(battleInfo, inviter, invitee))
    }

    override fun onBattleRequestAccept(
        battleInfo: TUILiveBattleManager.BattleInfo,
        requestUser: TUILiveBattleManager.BattleUser?,
        respondUser: TUILiveBattleManager.BattleUser?
    ) {
        store.listeners.forEach(BattleRequestAcceptNotifier(battleInfo, requestUser, respondUser))
    }

    override fun onBattleRequestReject(
        battleInfo: TUILiveBattleManager.BattleInfo,
        requestUser: TUILiveBattleManager.BattleUser?,
        respondUser: TUILiveBattleManager.BattleUser?
    ) {
        store.listeners.forEach(BattleRequestRejectNotifier(battleInfo, requestUser, respondUser))
    }

    override fun onBattleRequestTimeout(
        battleInfo: TUILiveBattleManager.BattleInfo,
        requestUser: TUILiveBattleManager.BattleUser?,
        respondUser: TUILiveBattleManager.BattleUser?
    ) {
        store.listeners.forEach(BattleRequestTimeoutNotifier(battleInfo, requestUser, respondUser))
    }

    override fun onBattleRequestCancelled(
        battleInfo: TUILiveBattleManager.BattleInfo,
        inviter: TUILiveBattleManager.BattleUser?,
        invitee: TUILiveBattleManager.BattleUser?
    ) {
        store.listeners.forEach(BattleRequestCancelNotifier(battleInfo, inviter, invitee))
    }

    override fun onBattleScoreChanged(
        battleId: String?,
        userInfoList: MutableList<TUILiveBattleManager.BattleUser>?
    ) {
        // A null list clears all scores rather than keeping the previous ones.
        if (userInfoList == null) {
            store.scoresFlow.value = emptyMap()
            return
        }
        // The whole map is replaced, so users missing from this list lose their score; [A:10, B:7]
        // gives {A=10, B=7}, and for a repeated userId the later entry wins.
        store.scoresFlow.value = userInfoList.associate { it.userId to it.score }
    }
}
