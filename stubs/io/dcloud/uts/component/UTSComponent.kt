// Stand-in for the uni-app runtime's native component base class, which the host app provides.
// It keeps the lifecycle the components override, their view, watchers and emitted events.
package io.dcloud.uts.component

import android.content.Context
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.ui.action.AbsComponentData
import io.dcloud.feature.uniapp.ui.component.AbsVContainer

open class UTSComponent<T>(
    val instance: UniSDKInstance,
    val parent: AbsVContainer<*>,
    val componentData: AbsComponentData<*>
) {
    var `$androidContext`: Context? = instance.context
    var `$el`: T? = null
    private val watchers = HashMap<String, MutableList<(Any?, Any?) -> Unit>>()
    private val values = HashMap<String, Any?>()

    /** Events the component emitted, with their arguments, in order; the page reads them. */
    val emitted = mutableListOf<Pair<String, List<Any?>>>()

    open fun NVLoad(): T = throw UnsupportedOperationException("NVLoad")
    open fun NVLoaded() {}
    open fun NVUnloaded() {}
    open fun NVBeforeUnload() {}
    open fun NVLayouted() {}
    open fun unmounted() {}
    open fun created() {}
    open fun `$init`() {}

    @Suppress("UNCHECKED_CAST")
    fun <X> `$watch`(name: String, callback: (X, X) -> Unit) {
        watchers.getOrPut(name) { mutableListOf() }.add { n, o -> callback(n as X, o as X) }
    }

    fun `$componentWatchDispatch`(name: String, value: Any) {
        val old = values.put(name, value)
        watchers[name]?.forEach { it(value, old ?: value) }
    }

    fun `$emit`(event: String, vararg args: Any?) {
        emitted.add(event to args.toList())
    }

    /** What the runtime does to mount a component: init, create, load its view, loaded. */
    fun mount(): T {
        `$init`()
        created()
        val view = NVLoad()
        `$el` = view
        NVLoaded()
        return view
    }

    /** What the runtime does to unmount it. */
    fun unmount() {
        NVBeforeUnload()
        NVUnloaded()
        unmounted()
        `$el` = null
    }
}
