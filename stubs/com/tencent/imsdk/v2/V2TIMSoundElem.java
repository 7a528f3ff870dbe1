// Stand-in for the instant-messaging client SDK: a voice element (downloads copy the sender's file).
package com.tencent.imsdk.v2;

public class V2TIMSoundElem extends V2TIMElem {
    public String path, uuid;
    public int dataSize, duration;

    public String getPath() { return path; }

    public String getUUID() { return uuid; }

    public int getDataSize() { return dataSize; }

    public int getDuration() { return duration; }

    public void downloadSound(String to, V2TIMDownloadCallback cb) { IMService.download(path, to, cb); }
}
