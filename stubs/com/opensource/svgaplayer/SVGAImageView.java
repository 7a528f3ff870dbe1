// Stand-in for the SVGA player's view (a renderer): it renders nothing and ends the animation it is
// given, reporting onFinished to its callback on the main looper.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private SVGACallback callback;
    private SVGAVideoEntity videoItem;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public void startAnimation() {
        if (videoItem == null) return;
        animating = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!animating) return;
            animating = false;
            if (callback != null) callback.onFinished();
        });
    }

    public void stopAnimation() {
        animating = false;
    }

    public boolean isAnimating() {
        return animating;
    }
}
