// Stand-in for the instant-messaging client SDK: a friend application received.
package com.tencent.imsdk.v2;

public class V2TIMFriendApplication {
    public String userID;
    public String nickname;
    public String faceUrl;
    public String addWording;
    public String addSource;
    public String friendRemark;
    public long addTime;
    public int type;

    public String getUserID() { return userID; }

    public String getNickname() { return nickname; }

    public String getFaceUrl() { return faceUrl; }

    public String getAddWording() { return addWording; }

    public int getType() { return type; }
}
