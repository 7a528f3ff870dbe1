/*
 * Factory object that creates a new LiveListStoreImpl on every invocation.
 */
package app.live2

object LiveListStoreFactory : () -> Any {
    override fun invoke(): Any = LiveListStoreImpl()
}
