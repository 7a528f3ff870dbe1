/*
 * Builds, once at class load, an array from MirrorType ordinal to case number: AUTO is 1, ENABLE
 * is 2, DISABLE is 3, and any other ordinal is 0.
 */
package app.live2;

import io.trtc.tuikit.atomicxcore.api.MirrorType;

// Ordinal lookup table used by switches over MirrorType.
public abstract class MirrorTypeSwitchMap {
    public static final int[] $SwitchMap$io$trtc$tuikit$atomicxcore$api$MirrorType;

    static {
        int[] mapping = new int[MirrorType.values().length];
        // A constant absent at run time raises NoSuchFieldError, which is swallowed so the
        // remaining mappings still get set.
        try {
            mapping[MirrorType.AUTO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[MirrorType.ENABLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[MirrorType.DISABLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$io$trtc$tuikit$atomicxcore$api$MirrorType = mapping;
    }
}
