/*
 * Maps integer codes to login statuses; parse returns UNLOGIN for any unknown code, such as 2.
 */
package io.trtc.tuikit.atomicxcore.api

enum class LoginStatus(val value: Int) {
    UNLOGIN(3),
    LOGINED(1);

    companion object {
        private val valueMap = entries.associateBy { it.value }

        @JvmStatic
        fun parse(value: Int): LoginStatus {
            return valueMap[value] ?: UNLOGIN
        }
    }
}
