/*
 * Builds twelve int arrays once, when the class is loaded, each turning an enum constant's ordinal
 * into a fixed small case number. There is one array for each enum type drawn from the room
 * engine, the common definitions and the atomicxcore API. Code elsewhere can index an array with
 * value.ordinal() and branch on the stored number, so each branch stays tied to a constant's name
 * rather than to its position in the enum. The static block fills every array and only then stores
 * it in the matching field, which is written nowhere else.
 */
package app.live;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

import io.trtc.tuikit.atomicxcore.api.AudioRoute;
import io.trtc.tuikit.atomicxcore.api.LiveKickedOutReason;
import io.trtc.tuikit.atomicxcore.api.MoveSeatPolicy;
import io.trtc.tuikit.atomicxcore.api.TakeSeatMode;
import io.trtc.tuikit.atomicxcore.api.VideoQuality;

/**
 * Ordinal lookup tables used by switches over enum values.
 */
public abstract class EnumSwitchMaps {
    /**
     * Indexed by TUIRoomDefine.SeatMode ordinal: FREE_TO_TAKE reads 1, APPLY_TO_TAKE reads 2, and
     * any other constant reads 0, the default value of a new int array.
     */
    public static final int[] $SwitchMap$com$tencent$cloud$tuikit$engine$room$TUIRoomDefine$SeatMode;
    public static final int[] $SwitchMap$io$trtc$tuikit$atomicxcore$api$TakeSeatMode;
    public static final int[] $SwitchMap$com$tencent$cloud$tuikit$engine$room$TUIRoomDefine$DeviceStatus;
    public static final int[] $SwitchMap$com$tencent$cloud$tuikit$engine$room$TUIRoomDefine$RoomDismissedReason;
    public static final int[] $SwitchMap$com$tencent$cloud$tuikit$engine$room$TUIRoomDefine$KickedOutOfRoomReason;
    public static final int[] $SwitchMap$com$tencent$cloud$tuikit$engine$common$TUICommonDefine$Error;
    public static final int[] $SwitchMap$io$trtc$tuikit$atomicxcore$api$AudioRoute;
    public static final int[] $SwitchMap$io$trtc$tuikit$atomicxcore$api$VideoQuality;
    public static final int[] $SwitchMap$com$tencent$cloud$tuikit$engine$common$TUICommonDefine$NetworkQuality;
    public static final int[] $SwitchMap$com$tencent$cloud$tuikit$engine$room$TUIRoomDefine$MoveSeatPolicy;
    public static final int[] $SwitchMap$io$trtc$tuikit$atomicxcore$api$MoveSeatPolicy;
    public static final int[] $SwitchMap$io$trtc$tuikit$atomicxcore$api$LiveKickedOutReason;

    static {
        // Sizing by values().length makes every ordinal of the enum a valid index. Entries not set
        // below stay 0, which matches no case numbered 1 or higher and so falls to a switch's
        // default branch.
        int[] seatModeMap = new int[TUIRoomDefine.SeatMode.values().length];
        // Each assignment has its own try so that a NoSuchFieldError skips only that entry and the
        // rest of the table is still built. That error is thrown when the enum loaded at runtime
        // has no such constant. Class initialization then still completes.
        try {
            seatModeMap[TUIRoomDefine.SeatMode.FREE_TO_TAKE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            seatModeMap[TUIRoomDefine.SeatMode.APPLY_TO_TAKE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // The field is assigned only after the local array is fully populated.
        $SwitchMap$com$tencent$cloud$tuikit$engine$room$TUIRoomDefine$SeatMode = seatModeMap;
        // The atomicxcore TakeSeatMode uses the same numbers as the engine's SeatMode table: FREE
        // reads 1 and APPLY reads 2.
        int[] takeSeatModeMap = new int[TakeSeatMode.values().length];
        try {
            takeSeatModeMap[TakeSeatMode.FREE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            takeSeatModeMap[TakeSeatMode.APPLY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$trtc$tuikit$atomicxcore$api$TakeSeatMode = takeSeatModeMap;
        // Only OPENED gets a number (1). Every other DeviceStatus constant reads 0, so a switch on
        // this table can only tell opened apart from everything else.
        int[] deviceStatusMap = new int[TUIRoomDefine.DeviceStatus.values().length];
        try {
            deviceStatusMap[TUIRoomDefine.DeviceStatus.OPENED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$tencent$cloud$tuikit$engine$room$TUIRoomDefine$DeviceStatus = deviceStatusMap;
        // BY_OWNER reads 1 and BY_SERVER reads 2; any other dismissal reason reads 0.
        int[] roomDismissedReasonMap = new int[TUIRoomDefine.RoomDismissedReason.values().length];
        try {
            roomDismissedReasonMap[TUIRoomDefine.RoomDismissedReason.BY_OWNER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            roomDismissedReasonMap[TUIRoomDefine.RoomDismissedReason.BY_SERVER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$tencent$cloud$tuikit$engine$room$TUIRoomDefine$RoomDismissedReason = roomDismissedReasonMap;
        // Six kick-out reasons are numbered 1 to 6 in the order listed here. The
        // LiveKickedOutReason table further down gives the matching reasons the same numbers, for
        // example BY_SERVER reads 3 in both and NETWORK_DISCONNECTED/FOR_NETWORK_DISCONNECTED read
        // 4.
        int[] kickedOutReasonMap = new int[TUIRoomDefine.KickedOutOfRoomReason.values().length];
        try {
            kickedOutReasonMap[TUIRoomDefine.KickedOutOfRoomReason.BY_ADMIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            kickedOutReasonMap[TUIRoomDefine.KickedOutOfRoomReason.BY_LOGGED_ON_OTHER_DEVICE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            kickedOutReasonMap[TUIRoomDefine.KickedOutOfRoomReason.BY_SERVER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            kickedOutReasonMap[TUIRoomDefine.KickedOutOfRoomReason.NETWORK_DISCONNECTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            kickedOutReasonMap[TUIRoomDefine.KickedOutOfRoomReason.JOIN_ROOM_STATUS_INVALID_DURING_OFFLINE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            kickedOutReasonMap[TUIRoomDefine.KickedOutOfRoomReason.COUNT_OF_JOINED_ROOMS_EXCEED_LIMIT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$tencent$cloud$tuikit$engine$room$TUIRoomDefine$KickedOutOfRoomReason = kickedOutReasonMap;
        // Only six Error constants are numbered, SUCCESS as 1 through
        // OPEN_SCREEN_SHARE_NEED_PERMISSION_FROM_ADMIN as 6. Every other error reads 0 and reaches
        // the default branch.
        int[] errorMap = new int[TUICommonDefine.Error.values().length];
        try {
            errorMap[TUICommonDefine.Error.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            errorMap[TUICommonDefine.Error.CAMERA_DEVICE_EMPTY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            errorMap[TUICommonDefine.Error.MICROPHONE_DEVICE_EMPTY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            errorMap[TUICommonDefine.Error.OPEN_CAMERA_NEED_PERMISSION_FROM_ADMIN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            errorMap[TUICommonDefine.Error.OPEN_MICROPHONE_NEED_PERMISSION_FROM_ADMIN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            errorMap[TUICommonDefine.Error.OPEN_SCREEN_SHARE_NEED_PERMISSION_FROM_ADMIN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$tencent$cloud$tuikit$engine$common$TUICommonDefine$Error = errorMap;
        // EARPIECE reads 1 and SPEAKERPHONE reads 2; other routes read 0.
        int[] audioRouteMap = new int[AudioRoute.values().length];
        try {
            audioRouteMap[AudioRoute.EARPIECE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            audioRouteMap[AudioRoute.SPEAKERPHONE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$trtc$tuikit$atomicxcore$api$AudioRoute = audioRouteMap;
        // The numbers rise with resolution: QUALITY_360P reads 1, 540P reads 2, 720P reads 3 and
        // 1080P reads 4.
        int[] videoQualityMap = new int[VideoQuality.values().length];
        try {
            videoQualityMap[VideoQuality.QUALITY_360P.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            videoQualityMap[VideoQuality.QUALITY_540P.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            videoQualityMap[VideoQuality.QUALITY_720P.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            videoQualityMap[VideoQuality.QUALITY_1080P.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$trtc$tuikit$atomicxcore$api$VideoQuality = videoQualityMap;
        // Seven NetworkQuality constants are numbered from UNKNOWN as 1 to DOWN as 7, so POOR, for
        // instance, reads 4.
        int[] networkQualityMap = new int[TUICommonDefine.NetworkQuality.values().length];
        try {
            networkQualityMap[TUICommonDefine.NetworkQuality.UNKNOWN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            networkQualityMap[TUICommonDefine.NetworkQuality.EXCELLENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            networkQualityMap[TUICommonDefine.NetworkQuality.GOOD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            networkQualityMap[TUICommonDefine.NetworkQuality.POOR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            networkQualityMap[TUICommonDefine.NetworkQuality.BAD.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            networkQualityMap[TUICommonDefine.NetworkQuality.VERY_BAD.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            networkQualityMap[TUICommonDefine.NetworkQuality.DOWN.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$tencent$cloud$tuikit$engine$common$TUICommonDefine$NetworkQuality = networkQualityMap;
        // The TUIRoomDefine and atomicxcore enums both named MoveSeatPolicy each get their own
        // table, with identical numbers: ABORT_WHEN_OCCUPIED 1, FORCE_REPLACE 2, SWAP_POSITION 3.
        // A value must index the table for its own enum type, because the two types' ordinals are
        // not guaranteed to line up.
        int[] roomMoveSeatPolicyMap = new int[TUIRoomDefine.MoveSeatPolicy.values().length];
        try {
            roomMoveSeatPolicyMap[TUIRoomDefine.MoveSeatPolicy.ABORT_WHEN_OCCUPIED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            roomMoveSeatPolicyMap[TUIRoomDefine.MoveSeatPolicy.FORCE_REPLACE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            roomMoveSeatPolicyMap[TUIRoomDefine.MoveSeatPolicy.SWAP_POSITION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        int[] moveSeatPolicyMap = new int[MoveSeatPolicy.values().length];
        try {
            moveSeatPolicyMap[MoveSeatPolicy.ABORT_WHEN_OCCUPIED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            moveSeatPolicyMap[MoveSeatPolicy.FORCE_REPLACE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            moveSeatPolicyMap[MoveSeatPolicy.SWAP_POSITION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Both MoveSeatPolicy tables are stored only after both are built.
        $SwitchMap$com$tencent$cloud$tuikit$engine$room$TUIRoomDefine$MoveSeatPolicy = roomMoveSeatPolicyMap;
        $SwitchMap$io$trtc$tuikit$atomicxcore$api$MoveSeatPolicy = moveSeatPolicyMap;
        // The numbers mirror the engine's KickedOutOfRoomReason table above, 1 to 6 for the
        // corresponding reasons, so both kick-out enums can be switched on with the same case
        // numbers.
        int[] liveKickedOutReasonMap = new int[LiveKickedOutReason.values().length];
        try {
            liveKickedOutReasonMap[LiveKickedOutReason.BY_ADMIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            liveKickedOutReasonMap[LiveKickedOutReason.BY_LOGGED_ON_OTHER_DEVICE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            liveKickedOutReasonMap[LiveKickedOutReason.BY_SERVER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            liveKickedOutReasonMap[LiveKickedOutReason.FOR_NETWORK_DISCONNECTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            liveKickedOutReasonMap[LiveKickedOutReason.FOR_JOIN_ROOM_STATUS_INVALID_DURING_OFFLINE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            liveKickedOutReasonMap[LiveKickedOutReason.FOR_COUNT_OF_JOINED_ROOMS_EXCEED_LIMIT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$trtc$tuikit$atomicxcore$api$LiveKickedOutReason = liveKickedOutReasonMap;
    }
}
