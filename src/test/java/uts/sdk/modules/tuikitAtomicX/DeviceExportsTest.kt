package uts.sdk.modules.tuikitAtomicX

import io.trtc.tuikit.atomicxcore.api.DeviceStatus
import io.trtc.tuikit.atomicxcore.api.DeviceStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DeviceExportsTest {
    @Test
    fun openLocalMicrophoneExportOpensTheMicrophoneAndCallsSuccess() {
        val calls = mutableListOf<String>()
        DeviceStore.shared().closeLocalMicrophone()
        openLocalMicrophone(OpenLocalMicrophoneOptions(success = { calls.add("success") }, fail = { code, _ -> calls.add("fail $code") }))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("success"), calls)
        assertEquals(DeviceStatus.ON, DeviceStore.shared().deviceState.microphoneStatus.value)
    }
}
