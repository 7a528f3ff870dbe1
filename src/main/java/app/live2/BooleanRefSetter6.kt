package app.live2

import kotlin.jvm.internal.Ref

/**
 * Lambda：把收到的 Boolean 值写入 Ref.BooleanRef 的 element。
 */
internal class BooleanRefSetter6(private val flag: Ref.BooleanRef) : (Boolean) -> Unit {
    /**
     * Overwrites the shared flag on each call, so the last value received wins.
     */
    override fun invoke(value: Boolean) {
        flag.element = value
    }
}
