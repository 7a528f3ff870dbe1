/*
 * Pairs each receive mode with a fixed integer code and maps codes back to constants.
 */
package io.trtc.tuikit.atomicxcore.api

import kotlin.jvm.JvmStatic

enum class ConversationReceiveOption(val value: Int) {
    RECEIVE(0),
    NOT_RECEIVE(1),
    NOT_NOTIFY(2),
    NOT_NOTIFY_EXCEPT_MENTION(3),
    NOT_RECEIVE_EXCEPT_MENTION(4);

    companion object {
        private val valueMap = entries.associateBy(ConversationReceiveOption::value)
        @JvmStatic
        fun parse(value: Int): ConversationReceiveOption? = valueMap[value]
    }
}
