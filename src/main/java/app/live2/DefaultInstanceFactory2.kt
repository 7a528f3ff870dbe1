package app.live2

/**
 * Every call creates a new AudioEffectStoreImpl; nothing is shared between callers.
 */
internal val DefaultInstanceFactory2: () -> AudioEffectStore = { AudioEffectStoreImpl() }
