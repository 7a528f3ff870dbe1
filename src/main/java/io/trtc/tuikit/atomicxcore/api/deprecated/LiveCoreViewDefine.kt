/*
 * Groups the deprecated view's types into nested classes. CoreState builds one of each of six
 * sub-states. Every sub-state field is declared as read-only LiveData but created as
 * MutableLiveData with a starting value, so an observer gets a value as soon as it is active. The
 * two observer classes have only empty open methods, so a subclass overrides just the events it
 * needs.
 */
package io.trtc.tuikit.atomicxcore.api.deprecated

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveBattleManager
import com.tencent.cloud.tuikit.engine.extension.TUILiveConnectionManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine

/**
 * Types of the deprecated LiveCoreView API: its observers, the battle request callback and the
 * core state, whose LiveData the view's state provider writes (they are MutableLiveData).
 */
class LiveCoreViewDefine {
    /** Co-guest (seat) and co-host (cross-room) connection events; every method is optional. */
    abstract class ConnectionObserver {
        /**
         * Some callbacks take nullable engine objects and others take non-null ones; an override
         * must keep each parameter's nullability exactly.
         */
        open fun onUserConnectionRequest(inviterUser: TUIRoomDefine.UserInfo) {}
        open fun onUserConnectionCancelled(inviterUser: TUIRoomDefine.UserInfo) {}
        open fun onUserConnectionAccepted(userInfo: TUIRoomDefine.UserInfo) {}
        open fun onUserConnectionRejected(userInfo: TUIRoomDefine.UserInfo) {}
        open fun onUserConnectionTimeout(userInfo: TUIRoomDefine.UserInfo) {}
        open fun onUserConnectionTerminated() {}
        open fun onUserConnectionExited(userInfo: TUIRoomDefine.UserInfo) {}
        /**
         * Gets the connected user list along with separate join and leave lists.
         */
        open fun onConnectedUsersUpdated(
            userList: List<TUIRoomDefine.UserInfo>,
            joinList: List<TUIRoomDefine.UserInfo>,
            leaveList: List<TUIRoomDefine.UserInfo>,
        ) {}
        /**
         * roomId may be null.
         */
        open fun onRoomDismissed(roomId: String?) {}
        open fun onCrossRoomConnectionRequest(roomInfo: TUILiveConnectionManager.ConnectionUser?) {}
        open fun onCrossRoomConnectionCancelled(roomInfo: TUILiveConnectionManager.ConnectionUser?) {}
        /**
         * Only the invitee may be null here; the inviter is non-null.
         */
        open fun onCrossRoomConnectionTimeout(
            inviter: TUILiveConnectionManager.ConnectionUser,
            invitee: TUILiveConnectionManager.ConnectionUser?,
        ) {}
        open fun onCrossRoomConnectionAccepted(roomInfo: TUILiveConnectionManager.ConnectionUser) {}
        open fun onCrossRoomConnectionRejected(roomInfo: TUILiveConnectionManager.ConnectionUser) {}
        /**
         * The whole list may be null, so an override must handle null as well as an empty list.
         */
        open fun onConnectedRoomsUpdated(roomList: List<TUILiveConnectionManager.ConnectionUser>?) {}
        open fun onCrossRoomConnectionExited(roomInfo: TUILiveConnectionManager.ConnectionUser) {}
    }

    /** Battle events; every method is optional. */
    abstract class BattleObserver {
        open fun onBattleStarted(battleInfo: TUILiveBattleManager.BattleInfo) {}
        /**
         * Unlike in onBattleStarted, the battle info here may be null.
         */
        open fun onBattleEnded(battleInfo: TUILiveBattleManager.BattleInfo?) {}
        open fun onUserJoinBattle(battleId: String?, battleUser: TUILiveBattleManager.BattleUser?) {}
        open fun onUserExitBattle(battleId: String?, battleUser: TUILiveBattleManager.BattleUser?) {}
        /**
         * The user list is a nullable MutableList.
         */
        open fun onBattleScoreChanged(battleId: String?, battleUserList: MutableList<TUILiveBattleManager.BattleUser>?) {}
        open fun onBattleRequestReceived(battleId: String?, inviter: TUILiveBattleManager.BattleUser?, invitee: TUILiveBattleManager.BattleUser?) {}
        open fun onBattleRequestCancelled(battleId: String?, inviter: TUILiveBattleManager.BattleUser?, invitee: TUILiveBattleManager.BattleUser?) {}
        open fun onBattleRequestTimeout(battleId: String?, inviter: TUILiveBattleManager.BattleUser?, invitee: TUILiveBattleManager.BattleUser?) {}
        open fun onBattleRequestAccept(battleId: String?, inviter: TUILiveBattleManager.BattleUser?, invitee: TUILiveBattleManager.BattleUser?) {}
        open fun onBattleRequestReject(battleId: String?, inviter: TUILiveBattleManager.BattleUser?, invitee: TUILiveBattleManager.BattleUser?) {}
    }

    /**
     * Unlike the api package's BattleRequestCallback, success gives the battle ID and the
     * requested user IDs, and failure gives the engine Error enum instead of an int code.
     */
    interface BattleRequestCallback {
        fun onSuccess(battleId: String, requestedUserIdList: List<String>)
        fun onError(error: TUICommonDefine.Error, message: String)
    }

    /**
     * Each sub-state is created once here and held in a val, so it is never replaced; only the
     * LiveData values inside it change.
     */
    class CoreState {
        val roomState = RoomState()
        val mediaState = MediaState()
        val battleState = BattleState()
        val coGuestState = CoGuestState()
        val coHostState = CoHostState()
        val userState = UserState()
    }

    class RoomState {
        /**
         * Starts as an empty string, not null.
         */
        val roomId: LiveData<String> = MutableLiveData("")
        /**
         * Starts as a default-constructed UserInfo rather than null.
         */
        val ownerInfo: LiveData<TUIRoomDefine.UserInfo> = MutableLiveData(TUIRoomDefine.UserInfo())
        /**
         * Zero until written.
         */
        val maxCoGuestCount: LiveData<Int> = MutableLiveData(0)
    }

    class MediaState {
        /**
         * Muted and opened are tracked as separate flags, and both start false.
         */
        val isMicrophoneMuted: LiveData<Boolean> = MutableLiveData(false)
        val isMicrophoneOpened: LiveData<Boolean> = MutableLiveData(false)
        val isCameraOpened: LiveData<Boolean> = MutableLiveData(false)
        /**
         * The only media flag that starts true.
         */
        val isFrontCamera: LiveData<Boolean> = MutableLiveData(true)
        val isMirrorEnabled: LiveData<Boolean> = MutableLiveData(false)
    }

    class BattleState {
        /**
         * Nullable and null at first, unlike roomId, which starts as a string.
         */
        val battleId: LiveData<String?> = MutableLiveData(null)
        val battlingUserList: LiveData<List<TUILiveBattleManager.BattleUser>> = MutableLiveData(emptyList())
    }

    class CoGuestState {
        val connectedUserList: LiveData<List<TUIRoomDefine.UserInfo>> = MutableLiveData(emptyList())
        val seatList: LiveData<List<TUIRoomDefine.SeatInfo>> = MutableLiveData(emptyList())
        /**
         * Invitees and applicants are held in Sets, so duplicates collapse according to UserInfo
         * equality.
         */
        val inviteeList: LiveData<Set<TUIRoomDefine.UserInfo>> = MutableLiveData(emptySet())
        val applicantList: LiveData<Set<TUIRoomDefine.UserInfo>> = MutableLiveData(emptySet())
    }

    class CoHostState {
        val connectedUserList: LiveData<List<TUILiveConnectionManager.ConnectionUser>> = MutableLiveData(emptyList())
        /**
         * A single nullable request, while sent requests are kept as a list.
         */
        val receivedConnectionRequest: LiveData<TUILiveConnectionManager.ConnectionUser?> = MutableLiveData(null)
        val sentConnectionRequestList: LiveData<List<TUILiveConnectionManager.ConnectionUser>> = MutableLiveData(emptyList())
    }

    class UserState {
        /**
         * These hold user ID strings, not UserInfo objects.
         */
        val hasAudioStreamUserList: LiveData<Set<String>> = MutableLiveData(emptySet())
        val hasVideoStreamUserList: LiveData<Set<String>> = MutableLiveData(emptySet())
    }
}
