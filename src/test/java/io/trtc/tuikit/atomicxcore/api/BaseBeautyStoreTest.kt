/*
 * Checks that smooth, whiteness and ruddy levels set through the shared beauty store show up in
 * its state and in the engine's beauty manager, and that reset sets all three back to 0 in both
 * places.
 */
package io.trtc.tuikit.atomicxcore.api

import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseBeautyStoreTest {
    @Test
    fun beautyLevelsFollowInStateAndTheEngineAndResetZeroesBoth() {
        val store = BaseBeautyStore.shared()
        val state = store.baseBeautyState
        val beauty = TUIRoomEngine.sharedInstance().beautyManager

        store.setSmoothLevel(5f)
        store.setWhitenessLevel(3f)
        store.setRuddyLevel(2f)
        assertEquals(listOf(5f, 3f, 2f), listOf(state.smoothLevel.value, state.whitenessLevel.value, state.ruddyLevel.value))
        // The store's smooth level lands in the engine's beautyLevel field.
        assertEquals(listOf(5f, 3f, 2f), listOf(beauty.beautyLevel, beauty.whitenessLevel, beauty.ruddyLevel))

        store.reset()
        assertEquals(listOf(0f, 0f, 0f), listOf(state.smoothLevel.value, state.whitenessLevel.value, state.ruddyLevel.value))
        assertEquals(listOf(0f, 0f, 0f), listOf(beauty.beautyLevel, beauty.whitenessLevel, beauty.ruddyLevel))
    }
}
