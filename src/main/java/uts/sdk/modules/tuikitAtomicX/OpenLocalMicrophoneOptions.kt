/*
 * Script callbacks for openLocalMicrophone; fail receives a code and a message.
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.UTSObject

open class OpenLocalMicrophoneOptions(
    open var success: (() -> Unit)? = null,
    open var fail: ((Number, String) -> Unit)? = null
) : UTSObject()
