// Stand-in for the live-room engine's implementation class: the engine itself (see TUIRoomEngine).
package com.tencent.cloud.tuikit.engine.impl.room;

import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine;

public class TUIRoomEngineImpl extends TUIRoomEngine {
}
