package uts.sdk.modules.atomicx.kotlin

import android.content.Context
import android.widget.FrameLayout
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

/**
 * The plug-in's SVGA player: plays the animation at a URL once and reports to its callback.
 */
class SVGAAnimationView(context: Context) : FrameLayout(context) {
    private val imageView = SVGAImageView(context)

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setCallback(callback: SVGACallback) {
        imageView.setCallback(callback)
    }

    fun startAnimation(url: String) {
        SVGAParser(context).decodeFromURL(URL(url), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                imageView.setVideoItem(videoItem)
                imageView.startAnimation()
            }

            override fun onError() {
                Logger.e("SVGAAnimationView decode failed: $url")
            }
        })
    }

    fun stopAnimation() {
        imageView.stopAnimation()
    }
}
