// Stand-in for the live-room engine's video view (a renderer): a plain frame the engine binds streams to.
package com.tencent.cloud.tuikit.engine.common;

import android.content.Context;
import android.widget.FrameLayout;

public class TUIVideoView extends FrameLayout {
    public TUIVideoView(Context context) {
        super(context);
    }
}
