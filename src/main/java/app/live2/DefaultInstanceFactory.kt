package app.live2

/**
 * Each call builds a new LiveListStoreImpl; nothing is cached or shared between calls.
 */
object DefaultInstanceFactory : () -> Any {
    override fun invoke(): Any = LiveListStoreImpl()
}
