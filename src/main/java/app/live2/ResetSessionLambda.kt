/*
 * Clears the owner's pending invitation request each time it is invoked.
 */
package app.live2

class ResetSessionLambda(private val owner: CoGuestStoreImpl) : () -> Unit {
    override fun invoke() {
        owner.pendingInvitationRequest = null
    }
}
