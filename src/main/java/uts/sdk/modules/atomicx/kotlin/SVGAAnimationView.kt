package uts.sdk.modules.atomicx.kotlin

import android.content.Context
import android.net.Uri
import android.widget.FrameLayout
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.File
import java.net.MalformedURLException
import java.net.URL

/**
 * The plug-in's SVGA player: plays the animation at a URL or file path once and reports to its
 * callback.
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
        // A string without a scheme is a file path; one that is neither a path nor a URL fails as
        // a decode does.
        val source = try {
            if (url.isBlank()) null else if (Uri.parse(url).scheme == null) File(url).toURI().toURL() else URL(url)
        } catch (e: MalformedURLException) {
            null
        }
        if (source == null) return Logger.e("SVGAAnimationView decode failed: $url")
        SVGAParser(context).decodeFromURL(source, object : SVGAParser.ParseCompletion {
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
