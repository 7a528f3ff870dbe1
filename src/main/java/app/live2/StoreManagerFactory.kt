/*
 * A function object that builds a new StoreManager on every call.
 */
package app.live2

object StoreManagerFactory : () -> StoreManager {
    override fun invoke(): StoreManager {
        return StoreManager()
    }

}
