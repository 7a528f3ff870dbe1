/*
 * Returns the LiveListStoreImpl from its lazy holder, which creates it on first access.
 */
package app.live2;

public abstract class LiveListStoreAccessor {
    public static LiveListStoreImpl getStore() {
        return LiveListStoreImpl.lazyInstance.getValue();
    }
}
