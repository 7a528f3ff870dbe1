/*
 * Supplies a new DeviceStoreImpl on every call; no instance is shared.
 */
package app.live2

object DeviceStoreFactory : () -> DeviceStoreImpl {
    override fun invoke(): DeviceStoreImpl {
        return DeviceStoreImpl()
    }
}
