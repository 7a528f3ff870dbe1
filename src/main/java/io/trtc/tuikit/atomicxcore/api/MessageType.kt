/*
 * Enumerates the content kinds a message can carry, including UNKNOWN, SYSTEM and CUSTOM.
 */
package io.trtc.tuikit.atomicxcore.api

enum class MessageType {
    UNKNOWN,
    TEXT,
    IMAGE,
    VIDEO,
    SOUND,
    FILE,
    FACE,
    SYSTEM,
    CUSTOM
}
