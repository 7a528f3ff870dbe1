package app.live2

import kotlin.jvm.internal.Ref

/**
 * Lets a Boolean-result lambda write its value into a captured Ref.BooleanRef.
 * Writes each invoked value into the shared Ref.BooleanRef, so holders of the ref see it.
 */
class BooleanRefSetter(
    private val flagRef: Ref.BooleanRef
) : (Boolean) -> Unit {

    override fun invoke(flag: Boolean) {
        flagRef.element = flag
    }
}
