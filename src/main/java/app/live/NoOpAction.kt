/*
 * Success callback that does nothing, used as ActionCallbackAdapter's default successCallback.
 */
package app.live

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
