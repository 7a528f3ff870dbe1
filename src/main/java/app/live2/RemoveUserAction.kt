/*
 * Invoking it removes the request's user from the co-guest store's applicant list.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine

internal class RemoveUserAction(private val guestStore: CoGuestStoreImpl, private val request: TUIRoomDefine.Request) : () -> Unit {
    override fun invoke() { guestStore.removeApplicant(request.userId) }
}
