// Stand-in for the instant-messaging client SDK: the SDK configuration.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
    public int logLevel;

    public int getLogLevel() { return logLevel; }

    public void setLogLevel(int v) { logLevel = v; }
}
