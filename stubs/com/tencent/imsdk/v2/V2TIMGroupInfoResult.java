// Stand-in for the instant-messaging client SDK: one entry of a group-info query.
package com.tencent.imsdk.v2;

public class V2TIMGroupInfoResult {
    public int resultCode;
    public String resultMessage;
    public V2TIMGroupInfo groupInfo;

    public int getResultCode() { return resultCode; }

    public String getResultMessage() { return resultMessage; }

    public V2TIMGroupInfo getGroupInfo() { return groupInfo; }
}
