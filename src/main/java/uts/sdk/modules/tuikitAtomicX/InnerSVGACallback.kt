/*
 * Forwards SVGA player callbacks to the owning component: when playback finishes, it logs and
 * emits "onFinished" to the page, while repeat, pause and per-frame step callbacks are ignored.
 */
package uts.sdk.modules.tuikitAtomicX

import com.opensource.svgaplayer.SVGACallback

import io.dcloud.uts.component.UTSComponent
import io.dcloud.uts.console

import uts.sdk.modules.atomicx.kotlin.SVGAAnimationView

open class InnerSVGACallback(private var comp: UTSComponent<SVGAAnimationView>) : SVGACallback {
    override fun onFinished() {
        console.log("$SVGA_TAG onFinished")
        comp.`$emit`("onFinished")
    }

    override fun onRepeat() {

    }

    override fun onPause() {

    }

    override fun onStep(frame: Int, percentage: Double) {

    }
}
