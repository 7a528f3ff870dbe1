package app.live2;

public abstract class StoreManagerHolder {
    /**
     * Returns the one StoreManager, so every call yields the same instance.
     */
    public static StoreManager getInstance() {
        return StoreManager.getInstance();
    }
}
