/*
 * Supplies a factory lambda that builds a new AudioEffectStoreImpl on each call.
 */
package app.live2

import io.trtc.tuikit.atomicxcore.api.AudioEffectStore

internal val AudioEffectStoreFactory: () -> AudioEffectStore = { AudioEffectStoreImpl() }
