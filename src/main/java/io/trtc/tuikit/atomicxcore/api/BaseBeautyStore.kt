package io.trtc.tuikit.atomicxcore.api

import app.live2.BeautyStoreImpl

/**
 * Smooth, whiteness and ruddy levels of the local camera. One store for the whole process.
 */
abstract class BaseBeautyStore {
    companion object {
        @JvmStatic
        fun shared(): BaseBeautyStore = BeautyStoreImpl.instance
    }

    abstract val baseBeautyState: BaseBeautyState
    abstract fun setSmoothLevel(level: Float)
    abstract fun setWhitenessLevel(level: Float)
    abstract fun setRuddyLevel(level: Float)
    abstract fun reset()
}
