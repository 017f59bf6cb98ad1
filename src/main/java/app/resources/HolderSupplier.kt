package app.resources

import java.util.function.Supplier

// Kind 0 supplies the holder's primary value, kind 1 its secondary one; a Supplier there is asked for its value.
class HolderSupplier(@JvmField val holder: ResourceHolder, @JvmField val kind: Int) : Supplier<Any?> {
    override fun get(): Any? {
        val value = if (kind == 0) holder.primary else holder.secondary
        return if (value is Supplier<*>) value.get() else value
    }
}
