/*
 * Returns the DeviceStoreImpl held by its lazy holder, which creates it on first access.
 */
package app.live2;

public abstract class DeviceStoreAccessor {
    public static DeviceStoreImpl getStore() {
        return DeviceStoreImpl.deviceStoreLazy.getValue();
    }
}
