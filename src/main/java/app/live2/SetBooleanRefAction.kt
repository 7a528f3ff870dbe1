/*
 * Each invocation writes its Boolean into the shared BooleanRef, replacing any earlier value.
 */
package app.live2

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

//记录一个回调返回结果的是否执行
class SetBooleanRefAction(private val flag: Ref.BooleanRef) : Lambda<Unit>(1),
    Function1<Boolean, Unit> {
    override fun invoke(success: Boolean) {
        flag.element = success //保存结果,供外部获取
    }
}
