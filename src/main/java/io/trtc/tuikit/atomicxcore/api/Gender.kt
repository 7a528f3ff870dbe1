/*
 * Gender codes for UserProfile; value is the integer that parse matches.
 */
package io.trtc.tuikit.atomicxcore.api

enum class Gender(val value: Int) {
    UNKNOWN(0),
    MALE(1),
    FEMALE(2);

    companion object {
        /**
         * Unknown codes give null.
         */
        @JvmStatic
        fun parse(value: Int): Gender? = entries.firstOrNull { it.value == value }
    }
}
