/*
 * Zero-argument callback on a b0_2 whose selector a picks the action: 1 takes the pending b.c, or
 * else the last flagged a1 in b.b, clears b.c and calls its a; other values call b.a().
 */
package androidx.activity

import androidx.fragment.app.a1

public class t_2(@JvmField val b: b0_2, @JvmField val a: Int) : kotlin.jvm.internal.j_2(0), () -> Unit {
	override operator fun invoke() {
		when (a) {
			0 -> {
				b.a()
			}
			
			1 -> {
				var w: a1? = b.c
				if(w == null) {
					// Last callback in the queue whose flag is set
					val iterator = b.b.listIterator(b.b.b())
					while (iterator.hasPrevious()) {
						val w2 = iterator.previous() as a1
						if(w2.a) {
							w = w2
							break
						}
					}
				}
				b.c = null
				w?.a()
			}
			
			else -> {
				b.a()
			}
		}
	}
}
