/*
 * Keeps module-wide state for the live plugin: one map per event category from event name to the
 * ILiveListener callbacks registered for it, log prefixes, the application context and
 * foreground-service helpers. Each create...EventDispatcher builds a NativeLiveListener bound to
 * one of those maps. When the native side reports an event name with its params, the dispatcher
 * looks the name up at that moment and calls every listener's callback with the same params.
 * Because the lookup happens per event, listeners added to or removed from a map after a
 * dispatcher was created still take effect for later events.
 */
package uts.sdk.modules.tuikitAtomicX

import android.content.Context

import com.trtc.tuikit.common.foregroundservice.VideoForegroundService

import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.console

val TAG = "UTS-Event"

//直播间全局数据
//礼物事件
val giftListenerMap = Map<String, UTSArray<ILiveListener>>()

//like事件
val likeListenerMap = Map<String, UTSArray<ILiveListener>>();

//audience事件
val audienceListenerMap = Map<String, UTSArray<ILiveListener>>();

//liveList事件
val liveListListenerMap = Map<String, UTSArray<ILiveListener>>();

//liveSeat事件
val liveSeatListenerMap = Map<String, UTSArray<ILiveListener>>();

/**
 * Host-side and guest-side co-guest listeners live in separate maps, each read only by its own
 * dispatcher, so an event name used on both sides reaches only the listeners of the dispatcher
 * that received it.
 */
val coGuestHostListenerMap = Map<String, UTSArray<ILiveListener>>();

val coGuestGuestListenerMap = Map<String, UTSArray<ILiveListener>>();

//coHost事件
val coHostListenerMap = Map<String, UTSArray<ILiveListener>>();

val STREAM_TAG = "LiveRenderView"

/**
 * A module-level live ID that nothing reads: the live view component's NVLoad and liveID watcher
 * use the component's own liveID property.
 */
var liveID: Any = "";

val SVGA_TAG = "SvgaPlayer"
/**
 * Feature prefixes for console messages; each ends in a colon and a space so text can follow
 * directly, as with LIVE_TAG below.
 */
val LOGIN_TAG = "UTS-Login: "
val LIVE_TAG = "UTS-Live: "
val SEAT_TAG = "UTS-LiveSeat: "
val AUDIENCE_TAG = "UTS-LiveAudience: "
val GIFT_TAG = "UTS-Gift: "
val DEVICE_TAG = "UTS-Device: "
val COHOST_TAG = "UTS-CoHost: "
val COGUEST_TAG = "UTS-CoGuest: "
val BARRAGE_TAG = "UTS-Barrage: "
val BEAUTY_TAG = "UTS-Beauty: "
val AUDIOEFFECT_TAG = "UTS-AudioEffect: "

/**
 * Application context taken once at initialization and used by both foreground-service helpers.
 */
val context: Context = UTSAndroid.getAppContext() as Context


fun createLiveListEventDispatcher(): NativeLiveListener {
    return NativeLiveListener { eventName, params ->
        var listeners: UTSArray<ILiveListener>? = liveListListenerMap.get(eventName);
        // A name with no entry has no subscribers, so the event is dropped.
        if (listeners == null) {
            return@NativeLiveListener;
        }
        // Callbacks run one after another in array order inside the dispatch call; if one throws,
        // the rest of the list is skipped.
        for (listener in listeners) {
            listener.callback.invoke(params);
        }
    };
}

fun createAudienceEventDispatcher(): NativeLiveListener {
    return NativeLiveListener { eventName, params ->
        var listeners: UTSArray<ILiveListener>? = audienceListenerMap.get(eventName);
        if (listeners == null) {
            return@NativeLiveListener;
        }
        for (listener in listeners) {
            listener.callback.invoke(params);
        }
    };
}

fun createCoHostEventDispatcher(): NativeLiveListener {
    return NativeLiveListener { eventName, params ->
        var listeners: UTSArray<ILiveListener>? = coHostListenerMap.get(eventName);
        if (listeners == null) {
            return@NativeLiveListener;
        }
        for (listener in listeners) {
            listener.callback.invoke(params);
        }
    };
}

fun createCoGuestHostEventDispatcher(): NativeLiveListener {
    return NativeLiveListener { eventName, params ->
        var listeners: UTSArray<ILiveListener>? = coGuestHostListenerMap.get(eventName);
        if (listeners == null) {
            return@NativeLiveListener;
        }
        for (listener in listeners) {
            listener.callback.invoke(params);
        }
    };
}


fun createCoGuestGuestEventDispatcher(): NativeLiveListener {
    return NativeLiveListener { eventName, params ->
        var listeners: UTSArray<ILiveListener>? = coGuestGuestListenerMap.get(eventName);
        if (listeners == null) {
            return@NativeLiveListener;
        }
        for (listener in listeners) {
            listener.callback.invoke(params);
        }
    };
}

fun createGiftEventDispatcher(): NativeLiveListener {
    return NativeLiveListener { eventName, params ->
        var listeners: UTSArray<ILiveListener>? = giftListenerMap.get(eventName);
        if (listeners == null) {
            return@NativeLiveListener;
        }
        for (listener in listeners) {
            listener.callback.invoke(params);
        }
    };
}

fun createLikeEventDispatcher(): NativeLiveListener {
    return NativeLiveListener { eventName, params ->
        var listeners: UTSArray<ILiveListener>? = likeListenerMap.get(eventName);
        if (listeners == null) {
            return@NativeLiveListener;
        }
        for (listener in listeners) {
            listener.callback.invoke(params);
        }
    };
}


fun createLiveSeatEventDispatcher(): NativeLiveListener {
    return NativeLiveListener { eventName, params ->
        var listeners: UTSArray<ILiveListener>? = liveSeatListenerMap.get(eventName);
        if (listeners == null) {
            return@NativeLiveListener;
        }
        for (listener in listeners) {
            listener.callback.invoke(params);
        }
    };
}


fun startForegroundService() {
    console.log("${LIVE_TAG}startForegroundService")
    VideoForegroundService.start(context, "", "", 0)
}

/**
 * Counterpart of startForegroundService; it uses the same shared context.
 */
fun stopForegroundService() {
    console.log("${LIVE_TAG}stopForegroundService")
    VideoForegroundService.stop(context)
}
