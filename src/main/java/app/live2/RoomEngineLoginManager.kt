package app.live2

import app.live.TuikitLogger
import kotlinx.coroutines.Job

/**
 * Process-wide holder for one pending login parameter and one job at a time.
 */
internal object RoomEngineLoginManager {
    val logger = TuikitLogger("RoomEngineLogin")
    var pendingLogin: LoginParam? = null
    var job: Job? = null
}
