/*
 * Returns the BeautyStoreImpl held by its lazy instance, created on first access.
 */
package app.live2;

public abstract class BaseBeautyStoreProvider {
    public static BeautyStoreImpl getStore() {
        return BeautyStoreImpl.instanceLazy.getValue();
    }
}
