/*
 * Carries the single enable flag for that request, which is true by default.
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.UTSJSONObject

class EnableUnlimitedRoomParams : UTSJSONObject() {
    var enable: Boolean = true
}
