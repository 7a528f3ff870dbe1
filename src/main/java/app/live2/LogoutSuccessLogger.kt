/*
 * Function object that logs a successful room-engine logout through the owner's logger at level 0.
 */
package app.live2

internal class LogoutSuccessLogger(private val owner: RoomEngineLoginManager) : () -> Unit {
    override fun invoke() {
        owner.logger.log(0, "Logout room engine success")
    }
}
