/*
 * Maps a mirror setting to a flag: ENABLE and DISABLE are fixed, AUTO follows enabled.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.MirrorType

fun MirrorModeResolver(mirrorType: MirrorType, enabled: Boolean): Boolean {
    return when (mirrorType) {
        MirrorType.ENABLE -> true
        MirrorType.DISABLE -> false
        MirrorType.AUTO -> enabled
    }
}
