/*
 * Callable that writes each Boolean it receives into the shared flagRef.
 */
package app.live2

import kotlin.jvm.internal.Ref

class BooleanRefSetter8(
    private val flagRef: Ref.BooleanRef
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        flagRef.element = value
    }
}
