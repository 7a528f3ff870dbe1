/*
 * Writes each invoked Boolean into the shared BooleanRef; repeated calls keep only the latest
 * value.
 */
package app.live2

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class SetBooleanRefActionY(private val flag: Ref.BooleanRef) : Lambda<Unit>(1),
    Function1<Boolean, Unit> {
    override fun invoke(success: Boolean) {
        flag.element = success //保存结果,供外部获取
    }
}
