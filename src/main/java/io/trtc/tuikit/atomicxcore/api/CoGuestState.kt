/*
 * Groups co-guest lists as flows: connected seat users plus invitee, applicant and candidate
 * users.
 */
package io.trtc.tuikit.atomicxcore.api

import kotlinx.coroutines.flow.StateFlow

data class CoGuestState(
    val connected: StateFlow<List<SeatUserInfo>>,
    val invitees: StateFlow<List<LiveUserInfo>>,
    val applicants: StateFlow<List<LiveUserInfo>>,
    val candidates: StateFlow<List<LiveUserInfo>>,
)
