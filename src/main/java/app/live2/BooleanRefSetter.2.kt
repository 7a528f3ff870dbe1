package app.live2

import kotlin.jvm.internal.Ref

/**
 * Writes each invoked value into the shared Ref.BooleanRef, so holders of the ref see it.
 */
class BooleanRefSetter(private val ref: Ref.BooleanRef) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        ref.element = value
    }
}
