// Stand-in for the instant-messaging client SDK: a text element.
package com.tencent.imsdk.v2;

public class V2TIMTextElem extends V2TIMElem {
    public String text;

    public String getText() { return text; }
}
