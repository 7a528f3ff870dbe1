package uts.sdk.modules.atomicx.kotlin

import android.util.Log

/**
 * The plug-in's native log, written to android.util.Log under one tag.
 */
object Logger {
    private const val TAG = "AtomicX"

    fun e(message: String) {
        Log.e(TAG, message)
    }

    fun w(message: String) {
        Log.w(TAG, message)
    }

    fun i(message: String) {
        Log.i(TAG, message)
    }
}
