/*
 * Adapts room metadata query results to a MetaDataCompletionHandler, logging each outcome through
 * the owner's logger before forwarding it, so a null handler only logs.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.atomicxcore.api.MetaDataCompletionHandler
import java.util.HashMap

class MetaDataCallbackAdapter(
    private val owner: LiveListStoreImpl,
    private val handler: MetaDataCompletionHandler?,
) : TUIRoomDefine.GetRoomMetadataCallback {

    override fun onSuccess(metadata: HashMap<String, String>?) {
        owner.logger.log(0, "queryMetaData onSuccess,metadata:$metadata")
        // A null metadata map reaches the handler as an empty HashMap.
        handler?.onSuccess(metadata ?: HashMap())
    }

    override fun onError(error: TUICommonDefine.Error, message: String) {
        owner.logger.log(2, "queryMetaData onError: $error, $message")
        handler?.onFailure(error.value, message)
    }
}
