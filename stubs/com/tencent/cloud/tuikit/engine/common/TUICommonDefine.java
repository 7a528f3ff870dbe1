// Stand-in for the live-room engine's common definitions: error codes, extension kinds, network quality.
package com.tencent.cloud.tuikit.engine.common;

public class TUICommonDefine {
    public enum Error {
        SUCCESS(0), FAILED(-1), INVALID_PARAMETER(-2), SYSTEM_VERSION_TOO_LOW(-3),
        DEVICE_ERROR(-100), DEVICE_START_FAIL(-101), CAMERA_DEVICE_EMPTY(-102), MICROPHONE_DEVICE_EMPTY(-103),
        MICROPHONE_START_FAIL(-104), MICROPHONE_OCCUPIED(-105),
        CAMERA_NOT_AUTHORIZED(-110), MICROPHONE_NOT_AUTHORIZED(-111), SCREEN_SHARE_NOT_AUTHORIZED(-112),
        NO_MICROPHONE_PERMISSION(-113), NO_SYSTEM_PERMISSION_FOR_MICROPHONE(-114),
        OPEN_CAMERA_NEED_PERMISSION_FROM_ADMIN(-120), OPEN_MICROPHONE_NEED_PERMISSION_FROM_ADMIN(-121),
        OPEN_SCREEN_SHARE_NEED_PERMISSION_FROM_ADMIN(-122),
        // codes of the in-memory service's rules
        NOT_LOGGED_IN(-200), ROOM_NOT_FOUND(-201), ROOM_ALREADY_EXISTS(-202), NOT_IN_ROOM(-203),
        NOT_OWNER(-204), USER_NOT_FOUND(-205), SEAT_OCCUPIED(-206), SEAT_LOCKED(-207), SEAT_NOT_FOUND(-208),
        NO_FREE_SEAT(-209), ALREADY_ON_SEAT(-210), NOT_ON_SEAT(-211), REQUEST_NOT_FOUND(-212),
        MESSAGE_DISABLED(-213), GIFT_NOT_FOUND(-214), BATTLE_NOT_FOUND(-215), NOT_CONNECTED(-216);

        private final int value;

        Error(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static Error fromInt(int value) {
            for (Error e : values()) if (e.value == value) return e;
            return FAILED;
        }
    }

    public enum ExtensionType { LIVE_LIST_MANAGER, LIVE_GIFT_MANAGER, LIVE_LAYOUT_MANAGER }

    public enum NetworkQuality { UNKNOWN, EXCELLENT, GOOD, POOR, BAD, VERY_BAD, DOWN }

    public static class NetworkInfo {
        public String userId = "";
        public NetworkQuality quality = NetworkQuality.UNKNOWN;
        public int upLoss;
        public int downLoss;
        public int delay;
    }
}
