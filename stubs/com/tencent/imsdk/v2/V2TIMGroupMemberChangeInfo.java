// Stand-in for the instant-messaging client SDK: a member change (mute time in seconds, 0 unmuted).
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberChangeInfo implements java.io.Serializable {
    public String userID;
    public long muteTime;

    public String getUserID() { return userID; }

    public long getMuteTime() { return muteTime; }
}
