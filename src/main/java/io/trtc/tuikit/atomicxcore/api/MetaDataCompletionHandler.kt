/*
 * Callback interface: onSuccess receives a string-keyed metadata map, onFailure an error code and
 * description.
 */
package io.trtc.tuikit.atomicxcore.api

import java.util.HashMap

interface MetaDataCompletionHandler {
    fun onSuccess(metaData: HashMap<String, String>)
    fun onFailure(code: Int, desc: String)
}
