package io.trtc.tuikit.atomicxcore.api

/**
 * Each constant carries an explicit Int value, which here matches its ordinal, 0 to 2.
 */
enum class MoveSeatPolicy(val value: Int) {
    /** Abort when seat occupied */
    ABORT_WHEN_OCCUPIED(0),
    /** Force replace when seat occupied */
    FORCE_REPLACE(1),
    /** Swap positions when seat occupied */
    SWAP_POSITION(2)
}
