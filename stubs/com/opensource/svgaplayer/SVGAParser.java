// Stand-in for the SVGA player's parser: it decodes nothing and gives an animation of the address
// it is given, on the main looper.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.net.URL;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        SVGAVideoEntity item = new SVGAVideoEntity(url.toString());
        new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(item));
    }
}
