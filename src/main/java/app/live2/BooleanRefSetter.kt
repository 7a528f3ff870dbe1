package app.live2

import kotlin.jvm.internal.Ref

/**
 * Lets a Boolean-result lambda write its value into a captured Ref.BooleanRef.
 */
class BooleanRefSetter(
    private val flagRef: Ref.BooleanRef
) : (Boolean) -> Unit {

    override fun invoke(flag: Boolean) {
        flagRef.element = flag
    }
}
