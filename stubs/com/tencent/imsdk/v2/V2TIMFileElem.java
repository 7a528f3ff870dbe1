// Stand-in for the instant-messaging client SDK: a file element (downloads copy the sender's file).
package com.tencent.imsdk.v2;

public class V2TIMFileElem extends V2TIMElem {
    public String path, uuid, fileName;
    public int fileSize;

    public String getPath() { return path; }

    public String getUUID() { return uuid; }

    public String getFileName() { return fileName; }

    public int getFileSize() { return fileSize; }

    public void downloadFile(String to, V2TIMDownloadCallback cb) { IMService.download(path, to, cb); }
}
