/*
 * Role of a seat user; SeatUserInfo defaults to GENERAL_USER.
 */
package io.trtc.tuikit.atomicxcore.api

enum class Role {
    OWNER,
    ADMIN,
    GENERAL_USER
}
