package example

import io.dcloud.uts.UTSArray
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import uts.sdk.modules.tuikitAtomicX.ILiveListener
import uts.sdk.modules.tuikitAtomicX.createLiveListEventDispatcher
import uts.sdk.modules.tuikitAtomicX.liveListListenerMap

/**
 * The example host: does what a uni-app page does with the plug-in (calls its exports, registers
 * listeners) and prints what comes back. Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    private fun show(what: String, value: Any?) = println("[page] $what: $value")

    private fun settle() = ShadowLooper.idleMainLooper()

    @Test
    fun run() {
        // The page listens for "onLiveEnded" and the module sends one through its dispatcher.
        liveListListenerMap["onLiveEnded"] = UTSArray<ILiveListener>().apply {
            add(ILiveListener { show("onLiveEnded", it) })
        }
        createLiveListEventDispatcher().listener("onLiveEnded", "{\"liveID\":\"demo\",\"reason\":0}")
        settle()
    }
}
