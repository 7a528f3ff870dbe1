// Stand-in for the instant-messaging client SDK: a reaction change.
package com.tencent.imsdk.v2;

public class V2TIMMessageReactionChangeInfo {
    public String messageID;

    public String getMessageID() { return messageID; }
}
