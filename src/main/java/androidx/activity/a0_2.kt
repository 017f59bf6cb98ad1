/*
 * Zero-argument function whose selector a picks the action: 0 and 1 call c on the receiver and
 * return Unit, 2 and 3 pass the current thread name and a fixed prefix to t, and anything else
 * checks the thread.
 */
package androidx.activity

import android.os.Looper
import concurrency.ThreadChecker

public class a0_2(
	arity: Int,
	receiver: Any?,
	owner: Class<*>?,
	name: String?,
	signature: String?,
	flags: Int,
	@JvmField val a: Int
) : kotlin.jvm.internal.i_2(arity, receiver, owner, name, signature, flags), () -> Any? {
	override operator fun invoke(): Any? =
		when (a) {
			0 -> {
				(receiver as b0_2).c()
				Unit
			}
			
			1 -> {
				(receiver as b0_2).c()
				Unit
			}
			
			2 -> {
				(receiver as ThreadChecker)
				Thread.currentThread().name.t("Firebase Background Thread #")
			}
			
			3 -> {
				(receiver as ThreadChecker)
				Thread.currentThread().name.t("Firebase Blocking Thread #")
			}
			
			else -> {
				(receiver as ThreadChecker)
				// Yields true on any thread other than the main looper's thread.
				!Looper.getMainLooper().isCurrentThread
			}
		}
}
