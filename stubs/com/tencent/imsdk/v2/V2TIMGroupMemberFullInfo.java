// Stand-in for the instant-messaging client SDK: a group member with role and mute time.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberFullInfo extends V2TIMGroupMemberInfo {
    public int role;
    public long muteUntil;
    public long joinTime;

    public int getRole() { return role; }

    public long getMuteUntil() { return muteUntil; }
}
