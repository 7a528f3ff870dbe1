package uts.sdk.modules.tuikitAtomicX

/**
 * A script-side listener registered under an event name; it receives the event's JSON params.
 */
class ILiveListener(val callback: (String) -> Unit)
