// Stand-in for the SVGA player's decoded animation: it keeps where it came from.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    public final String source;

    public SVGAVideoEntity(String source) {
        this.source = source;
    }
}
