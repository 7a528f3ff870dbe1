// Stand-in for the instant-messaging client SDK: a sticker element.
package com.tencent.imsdk.v2;

public class V2TIMFaceElem extends V2TIMElem {
    public int index;
    public byte[] data;

    public int getIndex() { return index; }

    public byte[] getData() { return data; }
}
