package app.live2;

public abstract class ConversationManagerHolder {
    /**
     * Returns the StoreManager held by lazyHolder, so every call yields the same instance.
     */
    public static StoreManager getInstance() {
        return (StoreManager) StoreManager.lazyHolder.getValue();
    }
}
