/*
 * Function object that creates a fresh AdAnalyticsStore on every call, through one shared
 * instance.
 */
package app.ad.config

class AdConfigFactory : () -> AdAnalyticsStore {
    companion object {
        val instance = AdConfigFactory()
    }

    override fun invoke() = AdAnalyticsStore()
}
