/*
 * Gives access to a shared MainConfig: member accessors read MainConfig.instanceLazy, while the
 * companion reads MainConfig.getInstance().
 */
package app.config

import app.version.AppPrefs

class CommonConfigHolder(marker: Any?) {
    // Shared instance, created lazily on first access
    @get:JvmName("instanceValue")
    val instance: MainConfig
        get() = MainConfig.instanceLazy.value

    fun getInstance(): MainConfig = instance

    /**
     * Returns the same MainConfig typed as AppPrefs, so MainConfig must implement AppPrefs.
     */
    fun getStore(): AppPrefs = instance

    fun getPrefs(): AppPrefs = instance

    companion object {
        @JvmField
        val provider: CommonConfigHolder = CommonConfigHolder(null)

        val instance: MainConfig
            get() = MainConfig.getInstance()
    }
}
