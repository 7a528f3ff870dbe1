package io.trtc.tuikit.atomicxcore.api

import app.live2.C2cSettingStoreImpl

/**
 * C2C (Single Chat) Setting Store
 *
 * Manages settings for single chat conversations including:
 * - User information (nickname, avatar, signature)
 * - Contact relationship (friend/stranger)
 * - Friend remark
 * - Blacklist management
 * - Notification settings (mute/unmute)
 * - Conversation pinning
 */
abstract class C2CSettingStore constructor(open val userID: String) {

    abstract val c2cSettingState: C2CSettingState

    /**
     * Completion defaults to null, so Kotlin callers may leave it out when they need no result.
     */
    abstract fun fetchUserInfo(completion: CompletionHandler? = null)

    abstract fun checkBlacklistStatus(completion: CompletionHandler? = null)

    abstract fun deleteFriend(completion: CompletionHandler? = null)

    abstract fun setUserRemark(remark: String, completion: CompletionHandler? = null)

    abstract fun addToBlacklist(completion: CompletionHandler? = null)

    abstract fun removeFromBlacklist(completion: CompletionHandler? = null)

    companion object {
        @JvmStatic
        fun create(userID: String): C2CSettingStore {
            return C2cSettingStoreImpl(userID)
        }
    }
}
