/*
 * Wraps a Ref.BooleanRef as a function that stores each value it receives.
 */
package app.live2

import kotlin.jvm.internal.Ref

private class BooleanRefSetter7(private val ref: Ref.BooleanRef) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) { ref.element = value }
}
