package app.live2

import com.tencent.cloud.tuikit.engine.extension.TUILiveBattleManager
import io.trtc.tuikit.atomicxcore.api.BattleConfig
import io.trtc.tuikit.atomicxcore.api.BattleInfo
import io.trtc.tuikit.atomicxcore.api.DeviceStatus
import io.trtc.tuikit.atomicxcore.api.Role
import io.trtc.tuikit.atomicxcore.api.SeatUserInfo

/**
 * Mirrors battle manager callbacks into the store, then forwards them to notifier listeners.
 */
class BattleObserver(private val store: BattleStoreImpl) : TUILiveBattleManager.Observer() {
    override fun onBattleStarted(battleInfo: TUILiveBattleManager.BattleInfo) {
        // seatUsers holds only invitees. The inviter is kept separate and prepended later.
        val seatUsers = mutableListOf<SeatUserInfo>()

        // 创建邀请者的SeatUserInfo
        val inviterSeatUser = battleInfo.inviter?.let { user ->
            SeatUserInfo(
                userID = user.userId,
                userName = user.userName,
                avatarURL = user.avatarUrl,
                userRole = Role.GENERAL_USER, // battle participants are regular users, not anchors
                liveID = user.roomId,
                cachedMicrophoneStatus = DeviceStatus.OFF,
                cachedCameraStatus = DeviceStatus.OFF,
                cachedMicrophoneStatusValid = true,
                cachedCameraStatusValid = true
            )
        } ?: SeatUserInfo()

        // 创建被邀请者的SeatUserInfo列表
        battleInfo.inviteeList.forEach { user ->
            val inviteeSeatUser = user?.let {
                // A null invitee becomes a default SeatUserInfo instead of being dropped. With an
                // inviter and two invitees, one of them null, there are three entries.
                SeatUserInfo(
                    userID = it.userId,
                    userName = it.userName,
                    avatarURL = it.avatarUrl,
                    userRole = Role.GENERAL_USER, // battle participants are regular users, not anchors
                    liveID = it.roomId,
                    cachedMicrophoneStatus = DeviceStatus.OFF,
                    cachedCameraStatus = DeviceStatus.OFF,
                    cachedMicrophoneStatusValid = true,
                    cachedCameraStatusValid = true
                )
            } ?: SeatUserInfo()
            seatUsers.add(inviteeSeatUser)
        }

        // The inviter comes first, so the list length is always one plus the invitee count.
        val allBattleUsers = listOf(inviterSeatUser) + seatUsers

        // The store is written before dispatch so listeners that read battleUsers or battleInfo
        // see the new battle.
        store.battleUsers.value = allBattleUsers
        store.battleInfo.value = BattleInfo(
            battleId = battleInfo.battleId,
            config = BattleConfig(
                duration = battleInfo.config.duration,
                needResponse = battleInfo.config.needResponse,
                extensionInfo = battleInfo.config.extensionInfo
            ),
            startTime = battleInfo.startTime,
            endTime = battleInfo.endTime
        )
        store.notifier.dispatch {
            // Listeners get the converted store copy, not the SDK object.
            it.onBattleStarted(
                store.battleInfo.value,
                inviterSeatUser,
                seatUsers
            )
        }
    }

    override fun onBattleEnded(
        battleInfo: TUILiveBattleManager.BattleInfo,
        reason: TUILiveBattleManager.BattleStoppedReason?
    ) {
        // Users and info are reset, but scores are left as they were.
        store.battleUsers.value = emptyList()
        store.battleInfo.value = BattleInfo()
        // Here listeners receive the raw SDK battleInfo.
        store.notifier.dispatch { it.onBattleEnded(battleInfo) }
    }

    override fun onUserJoinBattle(
        battleID: String,
        battleUser: TUILiveBattleManager.BattleUser
    ) {
        // A join appends without checking for an existing userID, so a repeated join adds a
        // duplicate entry.
        val newBattleUsers = store.battleUsers.value + listOf(
            battleUser?.let {
                SeatUserInfo(
                    userID = it.userId,
                    userName = it.userName,
                    avatarURL = it.avatarUrl,
                    userRole = Role.GENERAL_USER, // battle participants are regular users, not anchors
                    liveID = it.roomId,
                    cachedMicrophoneStatus = DeviceStatus.OFF,
                    cachedCameraStatus = DeviceStatus.OFF,
                    cachedMicrophoneStatusValid = true,
                    cachedCameraStatusValid = true
                )
            } ?: SeatUserInfo()
        )
        store.battleUsers.value = newBattleUsers
        store.notifier.dispatch { it.onUserJoinBattle(battleID, battleUser) }
    }

    override fun onUserExitBattle(
        battleID: String,
        battleUser: TUILiveBattleManager.BattleUser
    ) {
        // Every entry with that userID is removed, including duplicates.
        store.battleUsers.value = store.battleUsers.value.filter { it.userID != battleUser.userId }
        val oldScores = store.scores.value
        // A new map is assigned rather than the old one being mutated, so the stored value changes
        // identity.
        val newScores = mutableMapOf<String, Int>()
        oldScores.forEach { (userId, score) ->
            if (userId != battleUser.userId) {
                newScores[userId] = score
            }
        }
        store.scores.value = newScores
        store.notifier.dispatch { it.onUserExitBattle(battleID, battleUser) }
    }

    /**
     * Request callbacks only forward to listeners and leave the store untouched.
     */
    override fun onBattleRequestReceived(
        battleInfo: TUILiveBattleManager.BattleInfo,
        inviter: TUILiveBattleManager.BattleUser,
        invitee: TUILiveBattleManager.BattleUser
    ) {
        store.notifier.dispatch { it.onBattleRequestReceived(battleInfo, inviter, invitee) }
    }

    override fun onBattleRequestAccept(
        battleInfo: TUILiveBattleManager.BattleInfo,
        requestUser: TUILiveBattleManager.BattleUser?,
        respondUser: TUILiveBattleManager.BattleUser?
    ) {
        store.notifier.dispatch { it.onBattleRequestAccept(battleInfo, requestUser, respondUser) }
    }

    override fun onBattleRequestReject(
        battleInfo: TUILiveBattleManager.BattleInfo,
        requestUser: TUILiveBattleManager.BattleUser?,
        respondUser: TUILiveBattleManager.BattleUser?
    ) {
        store.notifier.dispatch { it.onBattleRequestReject(battleInfo, requestUser, respondUser) }
    }

    override fun onBattleRequestTimeout(
        battleInfo: TUILiveBattleManager.BattleInfo,
        requestUser: TUILiveBattleManager.BattleUser?,
        respondUser: TUILiveBattleManager.BattleUser?
    ) {
        store.notifier.dispatch { it.onBattleRequestTimeout(battleInfo, requestUser, respondUser) }
    }

    override fun onBattleRequestCancelled(
        battleInfo: TUILiveBattleManager.BattleInfo,
        inviter: TUILiveBattleManager.BattleUser?,
        invitee: TUILiveBattleManager.BattleUser?
    ) {
        store.notifier.dispatch { it.onBattleRequestCancelled(battleInfo, inviter, invitee) }
    }

    override fun onBattleScoreChanged(
        battleId: String?,
        userInfoList: MutableList<TUILiveBattleManager.BattleUser>?
    ) {
        // A null list clears all scores. Otherwise the map is replaced wholesale, with the last
        // entry winning for a duplicate userId. No listener is notified of score changes.
        if (userInfoList == null) {
            store.scores.value = emptyMap()
            return
        }
        store.scores.value = userInfoList.associate { it.userId to it.score }
    }
}
