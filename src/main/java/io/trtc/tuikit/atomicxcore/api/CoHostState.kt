/*
 * Bundles co-host state as read-only StateFlows; candidates is private, so callers outside cannot
 * read it.
 */
package io.trtc.tuikit.atomicxcore.api

import kotlinx.coroutines.flow.StateFlow

data class CoHostState(
    val coHostStatus: StateFlow<CoHostStatus>,
    val connected: StateFlow<List<SeatUserInfo>>,
    val invitees: StateFlow<List<SeatUserInfo>>,
    val applicant: StateFlow<SeatUserInfo?>,
    private val candidates: StateFlow<List<SeatUserInfo>>
)
