package io.trtc.tuikit.atomicxcore.api

import android.view.View
import com.tencent.cloud.tuikit.engine.extension.TUILiveBattleManager
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine

/**
 * Makes the views LiveCoreView lays over and under the seats: a co-guest view for a seat of this
 * live, a co-host view for a seat of a connected live, and the battle views. Null adds nothing.
 */
interface VideoViewAdapter {
    fun createCoGuestView(seatInfo: TUIRoomDefine.SeatFullInfo, viewLayer: ViewLayer): View?
    fun createCoHostView(seatInfo: TUIRoomDefine.SeatFullInfo, viewLayer: ViewLayer): View?
    fun createBattleView(battleUser: TUILiveBattleManager.BattleUser): View?
    fun createBattleContainerView(): View?
}
