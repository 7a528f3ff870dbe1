/*
 * Stores the Boolean from each invocation into the shared BooleanRef, so only the latest value
 * remains.
 */
package app.live2

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class SetBooleanRefActionX(private val flag: Ref.BooleanRef) : Lambda<Unit>(1),
    Function1<Boolean, Unit> {
    override fun invoke(removed: Boolean) {
        flag.element = removed
    }
}
