package io.trtc.tuikit.atomicxcore.api

/**
 * Result of creating or joining a live: the live as the service holds it.
 */
interface LiveInfoCompletionHandler {
    fun onSuccess(liveInfo: LiveInfo)
    fun onFailure(code: Int, desc: String)
}
