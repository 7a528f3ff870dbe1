/*
 * Turns a battle request's engine result into the public BattleRequestCallback types. BattleInfo
 * and BattleConfig are rebuilt field by field, and errors pass on as the enum's numeric value with
 * the message unchanged.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.extension.TUILiveBattleManager

import io.trtc.tuikit.atomicxcore.api.BattleConfig
import io.trtc.tuikit.atomicxcore.api.BattleInfo
import io.trtc.tuikit.atomicxcore.api.BattleRequestCallback

/**
 * Battle callback adapter: convert internal TUILiveBattleManager.BattleRequestCallback to public BattleRequestCallback
 */
class BattleCallbackAdapter(
    private val callback: BattleRequestCallback?
) : TUILiveBattleManager.BattleRequestCallback {
    override fun onError(error: TUICommonDefine.Error, message: String) {
        callback?.onError(error.value, message)
    }

    /**
     * Each user's BattleCode becomes its numeric value, with user IDs kept as keys. This map is
     * built even when callback is null, because only the BattleInfo build sits inside the safe
     * call.
     */
    override fun onSuccess(battleInfo: TUILiveBattleManager.BattleInfo, usersId: Map<String, TUILiveBattleManager.BattleCode>) {
        // Convert Map
        val convertedMap = usersId.mapValues { it.value.value }
        // Convert BattleInfo
        callback?.onSuccess(
            BattleInfo(
                battleID = battleInfo.battleId,
                config = BattleConfig(
                    duration = battleInfo.config.duration,
                    needResponse = battleInfo.config.needResponse,
                    extensionInfo = battleInfo.config.extensionInfo
                ),
                startTime = battleInfo.startTime,
                endTime = battleInfo.endTime
            ),
            convertedMap
        )
    }
}
