/*
 * Read-only StateFlows of the three beauty levels exposed by BaseBeautyStore.
 */
package io.trtc.tuikit.atomicxcore.api

import kotlinx.coroutines.flow.StateFlow

data class BaseBeautyState(
    val smoothLevel: StateFlow<Float>,
    val whitenessLevel: StateFlow<Float>,
    val ruddyLevel: StateFlow<Float>
)
