/*
 * Exposes the AdAnalyticsStore produced by the lazy delegate AdAnalyticsStore.storeLazy.
 */
package app.ad.config

class AdConfigHolder {
    val instance: AdAnalyticsStore by AdAnalyticsStore.storeLazy
}
