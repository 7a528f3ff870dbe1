// Stand-in for the instant-messaging client SDK: an image element. Its images (original, thumb,
// large) all come from the sender's local file, which downloads copy.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem extends V2TIMElem {
    public static final int V2TIM_IMAGE_TYPE_ORIGIN = 0, V2TIM_IMAGE_TYPE_THUMB = 1, V2TIM_IMAGE_TYPE_LARGE = 2;

    public String path;
    public List<V2TIMImage> imageList = new ArrayList<>();

    public String getPath() { return path; }

    public List<V2TIMImage> getImageList() { return imageList; }

    public static class V2TIMImage implements java.io.Serializable {
        public int type, size, width, height;
        public String uuid, source;

        public int getType() { return type; }

        public String getUUID() { return uuid; }

        public int getSize() { return size; }

        public int getWidth() { return width; }

        public int getHeight() { return height; }

        public void downloadImage(String path, V2TIMDownloadCallback cb) { IMService.download(source, path, cb); }
    }
}
