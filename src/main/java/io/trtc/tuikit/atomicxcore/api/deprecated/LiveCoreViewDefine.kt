package io.trtc.tuikit.atomicxcore.api.deprecated

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Types of the deprecated LiveCoreView API; only the state LiveCoreView's room observer writes.
 */
class LiveCoreViewDefine {
    class CoreState {
        val mediaState = MediaState()
    }

    class MediaState {
        val isMicrophoneMuted: LiveData<Boolean> = MutableLiveData(false)
    }
}
