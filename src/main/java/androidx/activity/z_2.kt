/*
 * Cancelling removes a from b's queue, resets it if it is current, and detaches this handle.
 */
package androidx.activity

import androidx.fragment.app.a1

public class z_2(@JvmField val b: b0_2, @JvmField val a: a1) : c_2 {
	override fun cancel() {
		b.b.remove(a)
		if(b.c == a) {
			a.a()
			b.c = null
		}
		a.b.remove(
			this
		)
		(a.c as Function0<*>?)?.invoke()
		a.c = null
	}
}
