package app.live2;

public abstract class BaseBeautyStoreProvider {
    /**
     * Returns the instance held by instanceLazy, so every call yields the same object.
     */
    public static BaseBeautyStoreImpl getStore() {
        return (BaseBeautyStoreImpl) BaseBeautyStoreImpl.instanceLazy.getValue();
    }
}
