/*
 * Single-method contract for registering one connection observer with an implementer.
 */
package app.live2;

import io.trtc.tuikit.atomicxcore.api.deprecated.LiveCoreViewDefine;

public interface ConnectionObserverRegistrar {
    void addConnectionObserver(LiveCoreViewDefine.ConnectionObserver connectionObserver);
}
