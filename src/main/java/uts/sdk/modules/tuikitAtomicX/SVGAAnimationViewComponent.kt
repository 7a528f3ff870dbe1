package uts.sdk.modules.tuikitAtomicX

import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.ui.action.AbsComponentData
import io.dcloud.feature.uniapp.ui.component.AbsVContainer
import io.dcloud.uts.component.UTSComponent
import io.dcloud.uts.console

import uts.sdk.modules.atomicx.kotlin.SVGAAnimationView

/**
 * The page's SVGA player: the page starts an animation by its URL, and its end comes back as the
 * "onFinished" event through InnerSVGACallback.
 */
open class SVGAAnimationViewComponent(instance: UniSDKInstance, parent: AbsVContainer<*>, componentData: AbsComponentData<*>) : UTSComponent<SVGAAnimationView>(instance, parent, componentData) {

    override fun NVLoad(): SVGAAnimationView {
        val el = SVGAAnimationView(`$androidContext`!!)
        el.setCallback(InnerSVGACallback(this))
        console.log("$SVGA_TAG NVLoad, $el")
        return el
    }

    open fun startAnimation(url: String) {
        console.log("$SVGA_TAG startAnimation $url")
        `$el`?.startAnimation(url)
    }

    open fun stopAnimation() {
        `$el`?.stopAnimation()
    }
}
