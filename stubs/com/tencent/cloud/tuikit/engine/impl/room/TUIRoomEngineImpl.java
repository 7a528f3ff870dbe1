// Stand-in for the live-room engine's implementation class: callers reach the engine's statics
// (sharedInstance, getSelfInfo) through it; see TUIRoomEngine.
package com.tencent.cloud.tuikit.engine.impl.room;

import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine;

public class TUIRoomEngineImpl extends TUIRoomEngine {
    TUIRoomEngineImpl() {
    }
}
