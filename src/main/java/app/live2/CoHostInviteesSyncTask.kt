/*
 * Runs the owner's collectInvitees on the co-host store, suspending until that call returns.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.CoHostStore

class CoHostInviteesSyncTask(
    private val owner: LiveRoomStateSync,
    private val coHostStore: CoHostStore
) {
    suspend fun execute() {
        owner.collectInvitees(coHostStore)
    }
}
