/*
 * Loads the web identity credentials factory class by name, creates it through its no-argument
 * constructor and passes the new instance to Casts.castFailed.
 */
package app.resources

import loading.ClassLoaders
import reflection.Casts

// Loads the web identity credentials factory, which comes with the 'sts' module.
object WebIdentityLoader {
    @JvmStatic
    fun load() {
        try {
            Casts.castFailed(
                ClassLoaders.loadClass(
                    "software.amazon.awssdk.services.sts.internal.StsWebIdentityCredentialsProviderFactory",
                    WebIdentityLoader::class.java
                ).getConstructor().newInstance()
            )
        } catch (e: ClassNotFoundException) {
            // A missing class becomes an IllegalStateException naming the sts module, with the
            // original exception kept as the cause.
            throw IllegalStateException("Web identity token files need the 'sts' service module on the class path.", e)
        }
    }
}
