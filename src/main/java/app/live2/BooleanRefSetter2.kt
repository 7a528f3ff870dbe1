/*
 * Callback that stores each Boolean it receives into a shared BooleanRef.
 */
package app.live2

import kotlin.jvm.internal.Ref

internal class BooleanRefSetter2(
    private val flagRef: Ref.BooleanRef
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        flagRef.element = value
    }
}
