package app.resources

// A credentials provider and the feature id that tells where its credentials came from.
class CredentialsEntry(@JvmField val item: Any?, @JvmField val featureId: String?)
