// Stand-in for the instant-messaging client SDK: events about the logged-in user.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {
    public V2TIMSDKListener() {}

    public void onSelfInfoUpdated(V2TIMUserFullInfo info) {}
}
