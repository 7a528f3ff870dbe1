package app.live2

import app.live.TuikitLogger

abstract class CheckedLog {
    companion object {
        // Rejects a null value for the named parameter, then forwards the level and message to the logger
        @JvmStatic
        fun log(logger: TuikitLogger, value: String?, paramName: String, level: Int, message: String) {
            // The logger is reached only for a non-null value, and the value itself is never
            // logged.
            if (value == null) {
                throw NullPointerException("Parameter specified as non-null is null: $paramName")
            }
            logger.log(level, message)
        }
    }
}
