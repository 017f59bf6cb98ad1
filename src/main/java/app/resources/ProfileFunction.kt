package app.resources

import profiles.Profile
import profiles.ProfileFile
import java.util.Optional
import java.util.function.Function

// Kind 0: the credentials provider of a source profile, resolved with the same profile file and source lookup.
class ProfileFunction(@JvmField val kind: Int, @JvmField val holder: ResourceHolder, @JvmField val visited: HashSet<String?>) :
    Function<Any?, Optional<*>> {
    override fun apply(profile: Any?): Optional<*> {
        val source = ResourceHolder(
            holder.primary as ProfileFile?,
            profile as Profile?,
            holder.quaternary as Function<*, *>?
        )
        return source.credentialsProvider(visited) ?: Optional.empty<Any>()
    }
}
