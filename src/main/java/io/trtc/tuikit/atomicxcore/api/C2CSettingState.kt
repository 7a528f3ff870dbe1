/*
 * Groups a single chat's settings as flows for C2CSettingStore's c2cSettingState.
 */
package io.trtc.tuikit.atomicxcore.api

import kotlinx.coroutines.flow.StateFlow

/**
 * Each StateFlow gives collectors its current value immediately.
 */
data class C2CSettingState(
    val nickname: StateFlow<String>,
    val avatarURL: StateFlow<String>,
    val signature: StateFlow<String>,
    val remark: StateFlow<String>,
    val isNotDisturb: StateFlow<Boolean>,
    val isPinned: StateFlow<Boolean>,
    val isContact: StateFlow<Boolean>,
    val isInBlacklist: StateFlow<Boolean>
)
