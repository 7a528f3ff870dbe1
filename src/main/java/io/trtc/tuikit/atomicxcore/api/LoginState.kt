/*
 * Bundles observable login status with the logged-in profile, which may be null.
 */
package io.trtc.tuikit.atomicxcore.api

import kotlinx.coroutines.flow.StateFlow

data class LoginState  constructor(
    val loginStatus: StateFlow<LoginStatus>,
    val loginUserInfo: StateFlow<UserProfile?>,
)
