/*
 * Checks that the openLocalMicrophone export opens the microphone in DeviceStore and calls its
 * success callback once, with no fail call.
 */
package uts.sdk.modules.tuikitAtomicX

import io.trtc.tuikit.atomicxcore.api.DeviceStatus
import io.trtc.tuikit.atomicxcore.api.DeviceStore
import io.trtc.tuikit.atomicxcore.api.idle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceExportsTest {
    @Test
    fun openLocalMicrophoneExportOpensTheMicrophoneAndCallsSuccess() {
        val calls = mutableListOf<String>()
        // Closing first makes the export do the opening instead of finding the microphone already
        // on.
        DeviceStore.shared().closeLocalMicrophone()
        openLocalMicrophone(OpenLocalMicrophoneOptions(success = { calls.add("success") }, fail = { code, _ -> calls.add("fail $code") }))
        idle()
        assertEquals(listOf("success"), calls)
        assertEquals(DeviceStatus.ON, DeviceStore.shared().deviceState.microphoneStatus.value)
    }
}
