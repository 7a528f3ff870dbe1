/*
 * Keeps three beauty levels (smooth, whiteness, ruddy) in state flows exposed through
 * BaseBeautyState, and pushes each change to the room engine's shared beauty manager. Each setter
 * writes its flow first and the engine second, and reset follows the same order for all three. One
 * lazily created instance is shared through the companion.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import io.trtc.tuikit.atomicxcore.api.BaseBeautyState
import io.trtc.tuikit.atomicxcore.api.BaseBeautyStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class BeautyStoreImpl : BaseBeautyStore() {
    override val baseBeautyState get() = beautyState

    private val beautyManager = TUIRoomEngine.sharedInstance().beautyManager
    private val smoothLevelFlow = MutableStateFlow(0f)
    private val whitenessLevelFlow = MutableStateFlow(0f)
    private val ruddyLevelFlow = MutableStateFlow(0f)
    private val beautyState = BaseBeautyState(
        smoothLevelFlow,
        whitenessLevelFlow,
        ruddyLevelFlow
    )

    /**
     * Zeroes the engine levels and the three state flows.
     */
    override fun reset() {
        smoothLevelFlow.value = 0f
        whitenessLevelFlow.value = 0f
        ruddyLevelFlow.value = 0f
        beautyManager.apply {
            setBeautyLevel(0f)
            setWhitenessLevel(0f)
            setRuddyLevel(0f)
        }
    }

    override fun setRuddyLevel(level: Float) {
        ruddyLevelFlow.update { level }
        beautyManager.setRuddyLevel(level)
    }

    override fun setSmoothLevel(level: Float) {
        smoothLevelFlow.update { level }
        // Style 0 is set before every smooth level write, so the level is always applied under
        // that style.
        beautyManager.setBeautyStyle(0)
        beautyManager.setBeautyLevel(level)
    }

    override fun setWhitenessLevel(level: Float) {
        whitenessLevelFlow.update { level }
        beautyManager.setWhitenessLevel(level)
    }

    companion object {
        @JvmField
        val instanceLazy = lazy { BeautyStoreImpl() }

        val instance: BeautyStoreImpl get() = instanceLazy.value
    }
}
