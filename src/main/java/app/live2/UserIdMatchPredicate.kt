/*
 * Predicate that matches a LiveUserInfo whose userID equals the captured room user's userId.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.LiveUserInfo

internal class UserIdMatchPredicate(
    private val userInfo: TUIRoomDefine.UserInfo
) : (LiveUserInfo) -> Boolean {
    override fun invoke(userInfo: LiveUserInfo): Boolean {
        // this.userInfo names the captured field, because the parameter shadows it.
        return userInfo.userID == this.userInfo.userId
    }
}
