// Stand-in for the instant-messaging client SDK: a read receipt.
package com.tencent.imsdk.v2;

public class V2TIMMessageReceipt {
    public String msgID;

    public String getMsgID() { return msgID; }
}
