/*
 * Looks up Throwable's addSuppressed once, at class initialization, for later reflective calls.
 */
package app.throwable

import java.lang.reflect.Method

// 通过反射查找 Throwable 的 suppressed 相关方法，找不到时为 null
object SuppressedAccess {
    @JvmField
    val addSuppressedMethod: Method?

    init {
        val methods = Throwable::class.java.methods
        // The getMethods list holds only public methods, and a match needs exactly one Throwable
        // parameter.
        addSuppressedMethod = methods.firstOrNull {
            it.name == "addSuppressed" && it.parameterTypes.size == 1 && it.parameterTypes[0] == Throwable::class.java
        }
        // getSuppressed 也会被查找，但结果未被使用
        methods.firstOrNull { it.name == "getSuppressed" }
    }
}
