package app.live2

class RemoveInvitedGuestAction(

    private val owner: CoGuestStoreImpl,

    private val userId: String

) : Function0<Unit> {

    /**
     * Binds userId so that guest's removal can run later with no arguments.
     */
    override fun invoke() = owner.removeInvitedGuest(userId)

}
