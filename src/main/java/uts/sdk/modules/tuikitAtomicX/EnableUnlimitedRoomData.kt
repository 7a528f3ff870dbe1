/*
 * Holds the api name and params for the enableUnlimitedRoom request.
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.UTSJSONObject

class EnableUnlimitedRoomData : UTSJSONObject() {
    var api = "enableUnlimitedRoom"
    var params = EnableUnlimitedRoomParams()
}
