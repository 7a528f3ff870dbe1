/*
 * Exposes a LiveRenderView as a native page component driven by two props, liveID and viewType. A
 * prop setter stores the value on the component and dispatches it to the watcher registered in
 * $init, which forwards it to the view when one exists. NVLoad builds the view and applies the
 * stored values, so a prop set before or after creation reaches the view either way. The other
 * lifecycle hooks only log.
 */
package uts.sdk.modules.tuikitAtomicX

import android.util.Log

import com.taobao.weex.ui.component.WXComponentProp

import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.ui.action.AbsComponentData
import io.dcloud.feature.uniapp.ui.component.AbsVContainer
import io.dcloud.uts.component.UTSComponent
import io.dcloud.uts.console
import io.dcloud.uts.toString

import uts.sdk.modules.atomicx.kotlin.LiveRenderView

open class LiveCoreViewComponent(instance: UniSDKInstance, parent: AbsVContainer<*>, componentData: AbsComponentData<*>) : UTSComponent<LiveRenderView>(instance, parent, componentData) {
    open var liveID: Any = ""
    /**
     * Default view type, used when the page never sets the viewType prop.
     */
    open var viewType: String = "PLAY_VIEW"

    override fun NVLoad(): LiveRenderView {

        // The !! throws if no Android context is attached at load time.
        var el: LiveRenderView = LiveRenderView(`$androidContext`!!)

        // Takes the props the page set before the view existed
        el.updateRenderView(liveID)
        el.updateViewType(viewType)

        console.log("$STREAM_TAG NVLoad, $el")

        Log.e(STREAM_TAG, "NVLoad ")

        return el
    }


    override fun NVLoaded() {
        console.log("$STREAM_TAG NVLoaded")
        Log.e(STREAM_TAG, "NVLoaded ")
    }


    override fun NVUnloaded() {
        console.log("$STREAM_TAG NVUnloaded")
        Log.e(STREAM_TAG, "NVUnloaded ")
    }

    override fun NVBeforeUnload() {}

    override fun NVLayouted() {}

    override fun unmounted() {
        console.log("$STREAM_TAG unmounted")
        Log.e(STREAM_TAG, "unmounted ")
    }

    override fun created() {
        console.log("$STREAM_TAG created")
        Log.e(STREAM_TAG, "created ")
    }

    override fun `$init`() {
        // Before the view exists, `$el` is null and only the property changes; NVLoad then uses
        // this value.
        this.`$watch`("liveID", { newValue: Any, oldValue: Any ->
            console.log("$STREAM_TAG liveID newValue, ${newValue.toString(10)}");
            Log.e(STREAM_TAG, "liveID newValue, ${newValue.toString(10)}")
            // This sets the component's own liveID, which hides the module-level one of the same
            // name; NVLoad reads it.
            liveID = newValue;
            `$el`?.updateRenderView(newValue);
        })

        this.`$watch`("viewType", { newValue: String, oldValue: String ->
            console.log("$STREAM_TAG liveID newValue, $newValue");
            // Unlike the liveID watcher, this one doesn't reassign the field, since
            // componentSetViewType has already stored the value before dispatching.
            `$el`?.updateViewType(newValue);
        })
    }

    @WXComponentProp(name = "liveID")
    open fun componentSetLiveID(value: Any) {
        this.liveID = value
        // Assigning first means NVLoad sees the new value even if the view is built after this
        // dispatch.
        `$componentWatchDispatch`("liveID", value)
    }

    @WXComponentProp(name = "viewType")
    open fun componentSetViewType(value: String) {
        this.viewType = value
        `$componentWatchDispatch`("viewType", value)
    }
}
