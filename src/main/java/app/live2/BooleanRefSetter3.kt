/*
 * Function object that stores each received Boolean into the shared Ref holder.
 */
package app.live2

import kotlin.jvm.internal.Ref

internal class BooleanRefSetter3(
    private val result: Ref.BooleanRef
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        result.element = value
    }
}
