/*
 * Watches room engine events and copies into a DeviceStoreImpl only those that concern the local
 * user. Network quality, screen-share state and voice volume each go to their own value holder on
 * the store. Events for other users are ignored. The local user is looked up through
 * TUIRoomEngine.getSelfInfo on every event.
 */
package app.live2

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import com.tencent.cloud.tuikit.engine.room.TUIRoomObserver
import io.trtc.tuikit.atomicxcore.api.DeviceStatus
import io.trtc.tuikit.atomicxcore.api.NetworkInfo
import io.trtc.tuikit.atomicxcore.api.NetworkQuality

internal class RoomNetworkObserver(
    private val stateHolder: DeviceStoreImpl
) : TUIRoomObserver() {

    override fun onUserNetworkQualityChanged(networkList: Map<String, TUICommonDefine.NetworkInfo>?) {
        // Only the entry keyed by the local user's ID is used. A null map or a missing entry
        // leaves the stored network info unchanged.
        val networkInfo = networkList?.get(TUIRoomEngine.getSelfInfo().userId)
        if (networkInfo != null) {
            stateHolder.networkInfo.value = NetworkInfo(
                userID = networkInfo.userId ?: "",
                quality = when (networkInfo.quality) {
                    TUICommonDefine.NetworkQuality.UNKNOWN   -> NetworkQuality.UNKNOWN
                    TUICommonDefine.NetworkQuality.EXCELLENT -> NetworkQuality.EXCELLENT
                    TUICommonDefine.NetworkQuality.GOOD      -> NetworkQuality.GOOD
                    TUICommonDefine.NetworkQuality.POOR      -> NetworkQuality.POOR
                    TUICommonDefine.NetworkQuality.BAD       -> NetworkQuality.BAD
                    TUICommonDefine.NetworkQuality.VERY_BAD  -> NetworkQuality.VERY_BAD
                    TUICommonDefine.NetworkQuality.DOWN      -> NetworkQuality.DOWN
                },
                upLoss = networkInfo.upLoss,
                downLoss = networkInfo.downLoss,
                delay = networkInfo.delay
            )
        }
    }

    override fun onUserVideoStateChanged(
        userID: String,
        streamType: TUIRoomDefine.VideoStreamType,
        hasVideo: Boolean,
        reason: TUIRoomDefine.ChangeReason
    ) {
        // Camera streams are ignored. Only the local user's screen stream sets screenShareStatus,
        // ON when video is present and OFF otherwise.
        if (userID == TUIRoomEngine.getSelfInfo().userId && streamType == TUIRoomDefine.VideoStreamType.SCREEN_STREAM) {
            stateHolder.screenShareStatus.value = if (hasVideo) DeviceStatus.ON else DeviceStatus.OFF
        }
    }

    override fun onUserVoiceVolumeChanged(volumeMap: Map<String?, Int?>) {
        // A missing or null volume for the local user leaves volumeLevel as it was.
        volumeMap[TUIRoomEngine.getSelfInfo().userId]?.let {
            stateHolder.volumeLevel.value = it
        }
    }
}
