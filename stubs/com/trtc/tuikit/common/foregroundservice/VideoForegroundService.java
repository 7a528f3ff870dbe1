// Stand-in for the host's video foreground service (a device-side service): it keeps whether it runs.
package com.trtc.tuikit.common.foregroundservice;

import android.content.Context;

public class VideoForegroundService {
    private static volatile boolean running;

    public static void start(Context context, String title, String description, int icon) {
        running = true;
    }

    public static void stop(Context context) {
        running = false;
    }

    public static boolean isRunning() {
        return running;
    }
}
