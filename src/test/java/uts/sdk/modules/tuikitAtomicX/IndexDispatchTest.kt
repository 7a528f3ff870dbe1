/*
 * Checks the dispatcher from createLiveSeatEventDispatcher. It must pass each event to every
 * listener stored under that event's name in liveSeatListenerMap, in insertion order, and ignore
 * names with no entry.
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.UTSArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IndexDispatchTest {
    @Test
    fun eventReachesEveryListenerOfItsNameInOrderAndUnknownNamesAreDropped() {
        val received = mutableListOf<String>()
        liveSeatListenerMap["onSeatChanged"] = UTSArray<ILiveListener>().apply {
            add(ILiveListener { received.add("first:$it") })
            add(ILiveListener { received.add("second:$it") })
        }
        liveSeatListenerMap["other"] = UTSArray<ILiveListener>().apply { add(ILiveListener { received.add("other:$it") }) }
        val dispatcher = createLiveSeatEventDispatcher()

        dispatcher.listener("onSeatChanged", "{\"seat\":1}")
        // An unknown name calls no listener and does not throw.
        dispatcher.listener("noSuchEvent", "{}")

        assertEquals(listOf("first:{\"seat\":1}", "second:{\"seat\":1}"), received)
        // The map is top-level state, so it is cleared here to keep it from reaching other tests.
        liveSeatListenerMap.clear()
    }
}
