/*
 * Mirrors each emitted list of co-guest applicants into the owner's applicantList LiveData,
 * turning every LiveUserInfo into a TUIRoomDefine.UserInfo that carries only the ID, name and
 * avatar.
 */
package app.live2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo
import kotlinx.coroutines.flow.FlowCollector

class ApplicantListCollector(
    private val owner: LiveRoomStateSync
) : FlowCollector<List<LiveUserInfo>> {
    override suspend fun emit(value: List<LiveUserInfo>) {
        val applicantList: LiveData<Set<TUIRoomDefine.UserInfo>> = owner.coreState.coGuestState.applicantList
        // The state exposes this list as read-only LiveData, so it is cast to MutableLiveData to
        // be written.
        val mutableApplicantList = applicantList as MutableLiveData<Set<TUIRoomDefine.UserInfo>>
        // Assigning LiveData.value must happen on the main thread, so emit has to be collected
        // there.
        mutableApplicantList.value = value.map { liveUserInfo ->
            val userInfo = TUIRoomDefine.UserInfo()
            userInfo.userId = liveUserInfo.userID
            userInfo.userName = liveUserInfo.userName
            userInfo.avatarUrl = liveUserInfo.avatarURL
            userInfo
        }.toSet()
    }
}
