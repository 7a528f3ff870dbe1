// Stand-in for the instant-messaging client SDK's context holder: the context given to initSDK.
package com.tencent.imsdk.common;

import android.content.Context;

public class IMContext {
    private static final IMContext INSTANCE = new IMContext();
    private Context context;

    public static IMContext getInstance() { return INSTANCE; }

    /** The IM service's initSDK hands its context over here. */
    public void setApplicationContext(Context context) { this.context = context; }

    public Context getApplicationContext() { return context; }
}
