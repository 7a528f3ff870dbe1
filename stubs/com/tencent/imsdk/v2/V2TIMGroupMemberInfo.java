// Stand-in for the instant-messaging client SDK: a group member.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo implements java.io.Serializable {
    public String userID, nickName, faceUrl, nameCard;

    public String getUserID() { return userID; }

    public void setUserID(String v) { userID = v; }

    public String getNickName() { return nickName; }

    public String getFaceUrl() { return faceUrl; }

    public String getNameCard() { return nameCard; }

    public void setNameCard(String v) { nameCard = v; }
}
