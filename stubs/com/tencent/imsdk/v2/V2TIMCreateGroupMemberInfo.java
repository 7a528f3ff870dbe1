// Stand-in for the instant-messaging client SDK: a member given at group creation.
package com.tencent.imsdk.v2;

public class V2TIMCreateGroupMemberInfo {
    public String userID;
    public int role;

    public String getUserID() { return userID; }

    public void setUserID(String v) { userID = v; }

    public int getRole() { return role; }

    public void setRole(int v) { role = v; }
}
