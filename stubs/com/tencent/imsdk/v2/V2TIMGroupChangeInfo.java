// Stand-in for the instant-messaging client SDK: a group info change (type 1 name, 2 introduction, 3 notification, 4 face, 5 owner, 8 mute all, 11 join option, 12 invite option).
package com.tencent.imsdk.v2;

public class V2TIMGroupChangeInfo implements java.io.Serializable {
    public int type;
    public String value;
    public boolean boolValue;
    public int intValue;

    public int getType() { return type; }

    public String getValue() { return value; }

    public boolean getBoolValue() { return boolValue; }

    public int getIntValue() { return intValue; }
}
