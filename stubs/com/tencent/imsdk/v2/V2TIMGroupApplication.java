// Stand-in for the instant-messaging client SDK: a group join application (handleStatus 0 open, 2 handled; handleResult 0 refused, 1 accepted).
package com.tencent.imsdk.v2;

public class V2TIMGroupApplication {
    public String groupID;
    public String fromUser;
    public String fromUserNickName;
    public String fromUserFaceUrl;
    public String toUser;
    public long addTime;
    public String requestMsg;
    public String handledMsg;
    public int applicationType;
    public int handleStatus;
    public int handleResult;

    public String getGroupID() { return groupID; }

    public String getFromUser() { return fromUser; }

    public String getFromUserNickName() { return fromUserNickName; }

    public String getFromUserFaceUrl() { return fromUserFaceUrl; }

    public String getToUser() { return toUser; }

    public long getAddTime() { return addTime; }

    public String getRequestMsg() { return requestMsg; }

    public String getHandledMsg() { return handledMsg; }

    public int getApplicationType() { return applicationType; }

    public int getHandleStatus() { return handleStatus; }

    public int getHandleResult() { return handleResult; }
}
