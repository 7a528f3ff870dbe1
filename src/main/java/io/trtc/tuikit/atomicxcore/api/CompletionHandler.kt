package io.trtc.tuikit.atomicxcore.api

/**
 * Result of a store call that returns no data.
 */
interface CompletionHandler {
    fun onSuccess()
    fun onFailure(code: Int, desc: String)
}
