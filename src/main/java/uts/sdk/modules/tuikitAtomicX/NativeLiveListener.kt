package uts.sdk.modules.tuikitAtomicX

/**
 * Carries a store event to the script side as an event name and a JSON string of its params.
 */
class NativeLiveListener(val listener: (eventName: String, params: String) -> Unit)
