package app.live2

import io.trtc.tuikit.atomicxcore.api.CompletionHandler

/**
 * An error code and message for a failed store call. wrap turns a caught exception into one: an
 * EngineException keeps its code and message, anything else reports -1 with its message.
 */
class ErrorInfo(val code: Int, val desc: String?) {
    companion object {
        fun wrap(e: Throwable): ErrorInfo =
            if (e is EngineException) ErrorInfo(e.code, e.errorMessage) else ErrorInfo(-1, e.message)
    }
}

/**
 * Reports an ErrorInfo through the two-argument onFailure; a null message becomes "".
 */
fun CompletionHandler.onFailure(error: ErrorInfo) = onFailure(error.code, error.desc ?: "")
