package app.config

/**
 * Every read returns the same lazily created ProfileConfig, so all callers share it.
 */
object ProfileConfigHolder {
    // Shared instance, created lazily on first access
    val instance: ProfileConfig
        get() = ProfileConfig.instanceLazy.value
}
