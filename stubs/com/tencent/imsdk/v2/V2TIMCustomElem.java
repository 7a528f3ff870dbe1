// Stand-in for the instant-messaging client SDK: a custom-data element.
package com.tencent.imsdk.v2;

public class V2TIMCustomElem extends V2TIMElem {
    public byte[] data, extension;
    public String description;

    public byte[] getData() { return data; }

    public String getDescription() { return description; }

    public byte[] getExtension() { return extension; }
}
