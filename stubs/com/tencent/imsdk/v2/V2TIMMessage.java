// Stand-in for the instant-messaging client SDK: a message. userID is the one-to-one peer (null in
// groups), groupID the group (null one-to-one). status 1 sending, 2 sent, 3 failed, 4 deleted,
// 6 revoked; elemType 1 text, 2 custom, 3 image, 4 sound, 5 video, 6 file, 8 face, 9 group tips.
package com.tencent.imsdk.v2;

/**
 * Getters return public fields that anything can set, so elemType and the element fields are
 * independent here: getImageElem may be non-null whatever getElemType says, while the SDK derives
 * both from the message's element.
 */
public class V2TIMMessage implements java.io.Serializable {
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_VIDEO = 5;
    public static final int V2TIM_PRIORITY_NORMAL = 2;

    public String msgID, sender, nickName, faceUrl, userID, groupID;
    public long timestamp, seq;
    public int status, elemType;
    public boolean self, riskContent;
    public V2TIMUserFullInfo revokerInfo;
    public V2TIMTextElem textElem;
    public V2TIMCustomElem customElem;
    public V2TIMImageElem imageElem;
    public V2TIMSoundElem soundElem;
    public V2TIMVideoElem videoElem;
    public V2TIMFileElem fileElem;
    public V2TIMFaceElem faceElem;
    public V2TIMGroupTipsElem groupTipsElem;

    V2TIMMessage() {}

    public String getMsgID() { return msgID; }

    public String getSender() { return sender; }

    public String getNickName() { return nickName; }

    public String getUserID() { return userID; }

    public String getGroupID() { return groupID; }

    public long getTimestamp() { return timestamp; }

    public int getStatus() { return status; }

    public int getElemType() { return elemType; }

    public boolean isSelf() { return self; }

    public boolean hasRiskContent() { return riskContent; }

    public V2TIMUserFullInfo getRevokerInfo() { return revokerInfo; }

    public V2TIMTextElem getTextElem() { return textElem; }

    public V2TIMCustomElem getCustomElem() { return customElem; }

    public V2TIMImageElem getImageElem() { return imageElem; }

    public V2TIMSoundElem getSoundElem() { return soundElem; }

    public V2TIMVideoElem getVideoElem() { return videoElem; }

    public V2TIMFileElem getFileElem() { return fileElem; }

    public V2TIMFaceElem getFaceElem() { return faceElem; }

    public V2TIMGroupTipsElem getGroupTipsElem() { return groupTipsElem; }
}
