// Stand-in for the media layer's context holder: it hands out the running application's context.
package com.tencent.liteav.base;

import android.app.Application;
import android.content.Context;

public class ContextUtils {
    private static String libraryName;

    public static Context getApplicationContext() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app;
        } catch (Exception e) {
            return null;
        }
    }

    public static void initContextFromNative(String name) {
        libraryName = name;
    }
}
