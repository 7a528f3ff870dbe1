package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.Map
import io.dcloud.uts.UTSObject

/**
 * User profile parameter configuration
 * Defines user information and settings
 */
open class UserProfileParam(
    /**
     * User ID
     * Unique identifier for the user
     */
    var userID: String? = null,
    
    /**
     * Nickname
     * Display name of the user
     */
    var nickname: String? = null,
    
    /**
     * Avatar URL
     * URL of the user\'s avatar image
     */
    var avatarURL: String? = null,
    
    /**
     * Self signature
     * User\'s personal signature or bio
     */
    var selfSignature: String? = null,
    
    /**
     * Gender
     * User\'s gender
     */
    var gender: String? = null,
    
    /**
     * Role
     * User\'s role in the system
     */
    var role: Number? = null,
    
    /**
     * Level
     * User\'s level
     */
    var level: Number? = null,
    
    /**
     * Birthday
     * User\'s birthday
     */
    var birthday: Number? = null,
    
    /**
     * Allow type
     * User\'s permission setting for friend requests
     */
    var allowType: String? = null,
    
    /**
     * Custom info
     * Custom key-value information associated with the user
     */
    var customInfo: Map<String, String>? = null
) : UTSObject()
