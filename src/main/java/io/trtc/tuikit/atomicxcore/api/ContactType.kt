package io.trtc.tuikit.atomicxcore.api

/**
 * Type of a contact item.
 */
enum class ContactType { UNKNOWN, USER, GROUP }
