package app.live2

import android.content.Context

/**
 * Login parameters
 */
data class LoginParam(

    /**
     * Application ID
     */
    @JvmField val sdkAppId: Int,

    /**
     * User ID
     */
    @JvmField val userId: String,

    /**
     * User signature
     */
    @JvmField val userSig: String,

    /**
     * Application context
     */
    @JvmField val context: Context?,
)
