/*
 * Writes the battle ID of each emitted BattleInfo into the owner's battle state, or null when the
 * flow emits null. Because LiveData.value is set directly, emissions must arrive on the main
 * thread.
 */
package app.live2

import androidx.lifecycle.MutableLiveData
import io.trtc.tuikit.atomicxcore.api.BattleInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 *收集 PK id
 */
//接收对战信息，并将对战 ID 更新到核心状态。
class BattleIdCollector(private val owner: LiveRoomStateSync) : FlowCollector<BattleInfo?> {
    override suspend fun emit(battleInfo: BattleInfo?) {
        (owner.coreState.battleState.battleId as MutableLiveData<String>).value = battleInfo?.battleID
    }
}
