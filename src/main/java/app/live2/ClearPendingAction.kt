/*
 * When invoked, drops the owning co-guest store's pending apply request.
 */
package app.live2

class ClearPendingAction(

    private val owner: CoGuestStoreImpl

) : Function0<Unit> {

    override fun invoke() {

        owner.pendingApplyRequest = null

    }

}
