package app.config

/**
 * Every read returns the same lazily created ProfileConfig, so all callers share it.
 */
class ProfileConfigHolder(marker: Any?) {
    // Shared instance, created lazily on first access
    val instance: ProfileConfig
        get() = ProfileConfig.instanceLazy.value

    fun get(): ProfileConfig = instance

    companion object {
        @JvmStatic
        fun getConfig(): ProfileConfig = ProfileConfig.getInstance()
    }
}
