package app.resources

// The two values a kind 2 ResourceHolder starts from.
class HolderSource {
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null
}
