package app.live2

class StringBoundAction(

    private val owner: CoGuestStoreImpl,

    private val key: String

) : Function0<Unit> {

    /**
     * Binds key so that guest's removal can run later with no arguments.
     */
    override fun invoke() = owner.removeInvitedGuest(key)

}
