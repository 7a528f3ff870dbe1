// Stand-in for the instant-messaging client SDK: a video element (downloads copy the sender's files).
package com.tencent.imsdk.v2;

/**
 * Unlike the SDK, which fetches the server copy, both download methods copy from videoPath or
 * snapshotPath and ignore the UUIDs.
 */
public class V2TIMVideoElem extends V2TIMElem {
    public String videoPath, videoUUID, snapshotPath, snapshotUUID;
    public int videoSize, duration, snapshotSize, snapshotWidth, snapshotHeight;

    public String getVideoPath() { return videoPath; }

    public String getVideoUUID() { return videoUUID; }

    public int getVideoSize() { return videoSize; }

    public int getDuration() { return duration; }

    public String getSnapshotPath() { return snapshotPath; }

    public String getSnapshotUUID() { return snapshotUUID; }

    public int getSnapshotSize() { return snapshotSize; }

    public int getSnapshotWidth() { return snapshotWidth; }

    public int getSnapshotHeight() { return snapshotHeight; }

    public void downloadVideo(String to, V2TIMDownloadCallback cb) { IMService.download(videoPath, to, cb); }

    public void downloadSnapshot(String to, V2TIMDownloadCallback cb) { IMService.download(snapshotPath, to, cb); }
}
