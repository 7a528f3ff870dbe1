/*
 * Single-method contract for accepting one battle observer registration.
 */
package app.live2;

import io.trtc.tuikit.atomicxcore.api.deprecated.LiveCoreViewDefine;

public interface BattleObserverRegistrar {
    void addBattleObserver(LiveCoreViewDefine.BattleObserver battleObserver);
}
