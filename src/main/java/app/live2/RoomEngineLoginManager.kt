/*
 * Shared holder for the room engine login's logger, its pending login parameters and its running
 * job.
 */
package app.live2

import app.live.TuikitLogger
import kotlinx.coroutines.Job

object RoomEngineLoginManager {
    val logger = TuikitLogger("RoomEngineLogin")
    var pendingLogin: LoginParam? = null
    var loginJob: Job? = null
}
