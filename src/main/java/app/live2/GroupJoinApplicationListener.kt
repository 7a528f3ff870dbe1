/*
 * Listens for group join applications and has the contact store refetch its group application list
 * on each one. The event's group, member and opinion arguments are ignored.
 */
package app.live2

import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo

internal class GroupJoinApplicationListener(private val contactStore: ContactListStoreImpl) :
    V2TIMGroupListener() {
    override fun onReceiveJoinApplication(
        groupID: String?,
        member: V2TIMGroupMemberInfo?,
        opinion: String?,
    ) {
        contactStore.fetchGroupApplicationList()
    }
}
