/*
 * Foreground seat view holding an optional battle user and a weakly held host view, which this
 * view does not keep alive; creation is logged.
 */
package app.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.live.TuikitLogger
import com.tencent.cloud.tuikit.engine.extension.TUILiveBattleManager
import java.lang.ref.WeakReference

class ForegroundSeatView(context: Context) : FrameLayout(context) {

    var battleUser: TUILiveBattleManager.BattleUser? = null

    internal val oid = hashCode()
    internal val logger = TuikitLogger("ForegroundSeatView")

    internal var hostRef: WeakReference<View>? = null

    init {
        logger.log(0, "ForegroundSeatView new OID:${oid}")
    }
}
