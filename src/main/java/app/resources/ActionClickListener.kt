package app.resources

import java.util.function.Consumer

// Kind 0: fails when the profile of the holder lacks the named property.
class ActionClickListener(@JvmField val holder: ResourceHolder, @JvmField val kind: Int) : Consumer<String> {
    override fun accept(name: String) {
        val properties = holder.tertiary as Map<*, *>
        if (!properties.containsKey(name)) {
            throw IllegalStateException(String.format("Profile '%s' needs the property '%s'.", holder.secondary, name))
        }
    }
}
