/*
 * Read-only StateFlows of the local devices: microphone and camera status with their last errors,
 * the volumes, camera facing, mirror, video quality, audio route, screen share and network info.
 */
package io.trtc.tuikit.atomicxcore.api

import kotlinx.coroutines.flow.StateFlow

data class DeviceState(
    val microphoneStatus: StateFlow<DeviceStatus>,
    val microphoneLastError: StateFlow<DeviceError>,
    val captureVolume: StateFlow<Int>,
    val currentMicVolume: StateFlow<Int>,
    val outputVolume: StateFlow<Int>,
    val cameraStatus: StateFlow<DeviceStatus>,
    val cameraLastError: StateFlow<DeviceError>,
    val isFrontCamera: StateFlow<Boolean>,
    val localMirrorType: StateFlow<MirrorType>,
    val localVideoQuality: StateFlow<VideoQuality>,
    val currentAudioRoute: StateFlow<AudioRoute>,
    val screenStatus: StateFlow<DeviceStatus>,
    val networkInfo: StateFlow<NetworkInfo>
)
