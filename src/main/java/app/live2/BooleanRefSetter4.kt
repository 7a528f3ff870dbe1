/*
 * Function object that writes each passed Boolean into the wrapped BooleanRef.
 */
package app.live2

import kotlin.jvm.internal.Ref

class BooleanRefSetter4(private val ref: Ref.BooleanRef) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        ref.element = value
    }
}
