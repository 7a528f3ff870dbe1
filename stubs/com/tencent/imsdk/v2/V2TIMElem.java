// Stand-in for the instant-messaging client SDK: the base of message elements, and download progress.
package com.tencent.imsdk.v2;

public class V2TIMElem implements java.io.Serializable {
    public static class V2ProgressInfo {
        public long currentSize, totalSize;

        public long getCurrentSize() { return currentSize; }

        public long getTotalSize() { return totalSize; }
    }
}
