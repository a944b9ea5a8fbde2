package app.config

/**
 * Every read returns the same lazily created MainConfig, so all callers share it.
 */
object CommonConfigHolder {
    // Shared instance, created lazily on first access
    val instance: MainConfig
        get() = MainConfig.instanceLazy.value
}
