package app.live2

import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine

/**
 * Deferred action that removes the request's user from the applicants when invoked.
 */
internal class RemoveUserAction(private val manager: CoGuestStoreImpl, private val user: TUIRoomDefine.Request) : () -> Unit {
    override fun invoke() { manager.removeApplicant(user.userId) }
}
