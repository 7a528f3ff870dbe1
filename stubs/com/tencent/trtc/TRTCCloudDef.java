// Stand-in for the RTC layer's definitions: render parameters and mirror types.
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTC_VIDEO_MIRROR_TYPE_AUTO = 0;
    public static final int TRTC_VIDEO_MIRROR_TYPE_ENABLE = 1;
    public static final int TRTC_VIDEO_MIRROR_TYPE_DISABLE = 2;

    public static class TRTCRenderParams {
        public int mirrorType = TRTC_VIDEO_MIRROR_TYPE_AUTO;
    }
}
