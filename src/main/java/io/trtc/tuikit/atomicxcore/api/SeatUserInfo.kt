package io.trtc.tuikit.atomicxcore.api

/**
 * The user on a seat (or a host in a connection or battle).
 */
data class SeatUserInfo(
    var userID: String = "",
    var userName: String = "",
    var avatarURL: String = "",
    var role: Role = Role.GENERAL_USER,
    var liveID: String = "",
    var microphoneStatus: DeviceStatus = DeviceStatus.OFF,
    var allowOpenMicrophone: Boolean = true,
    var cameraStatus: DeviceStatus = DeviceStatus.OFF,
    var allowOpenCamera: Boolean = true
)
