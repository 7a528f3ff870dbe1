/*
 * Two-value co-host connection status, each value carrying an integer code.
 */
package io.trtc.tuikit.atomicxcore.api

enum class CoHostStatus(val value: Int) {
    CONNECTED(0),
    DISCONNECTED(1);
}
