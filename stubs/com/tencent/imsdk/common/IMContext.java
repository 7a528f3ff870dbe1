// Stand-in for the instant-messaging client SDK's context holder: the context given to initSDK.
package com.tencent.imsdk.common;

import android.content.Context;

public class IMContext {
    private static final IMContext INSTANCE = new IMContext();

    public static IMContext getInstance() { return INSTANCE; }

    public Context getApplicationContext() {
        try { // the service keeps the context package-private; read it without widening its surface
            java.lang.reflect.Field f = Class.forName("com.tencent.imsdk.v2.IMService").getDeclaredField("context");
            f.setAccessible(true);
            return (Context) f.get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
