/*
 * Adapts the battle request callback to the deprecated LiveCoreViewDefine callback and forwards
 * each result to it when one is given.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import io.trtc.tuikit.atomicxcore.api.BattleInfo
import io.trtc.tuikit.atomicxcore.api.BattleRequestCallback
import io.trtc.tuikit.atomicxcore.api.deprecated.LiveCoreViewDefine

class BattleRequestCallbackAdapter(
    private val callback: LiveCoreViewDefine.BattleRequestCallback?
) : BattleRequestCallback {
    override fun onSuccess(
        battleInfo: BattleInfo,
        resultMap: Map<String, Int>
    ) {
        // Only users whose code is 0 are passed on; for example, {a: 0, b: 1} yields [a].
        val ids = resultMap.filterValues { it == 0 }.keys.toList()
        callback?.onSuccess(battleInfo.battleID, ids)
    }

    override fun onError(code: Int, desc: String) {
        // The raw int code is turned into the engine's Error enum by fromInt.
        callback?.onError(TUICommonDefine.Error.fromInt(code), desc)
    }
}
