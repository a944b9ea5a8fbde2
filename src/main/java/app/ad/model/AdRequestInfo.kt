package app.ad.model

/**
 * One ad id of a position's waterfall (an entry of "trap" in the ad config).
 */
class AdRequestInfo(
    @JvmField val enabled: Boolean,
    /** "admob" or "fb". */
    @JvmField val platform: String,
    /** Higher is requested first. */
    @JvmField val priority: Int,
    /** "interstitial" or "native". */
    @JvmField val type: String,
    @JvmField val placementId: String,
    /** How long a loaded ad stays usable, in seconds. */
    @JvmField val expireSeconds: Long,
    /** How long to wait for this id before the next one is requested, in seconds. */
    @JvmField val timeoutSeconds: Int,
    @JvmField val adChoices: AdChoicesModel?
) {
    val slot: Int get() = priority
    val requestId: String get() = placementId
    val id: String get() = placementId
    val style: AdChoicesModel? get() = adChoices

    /** The request timeout in milliseconds. */
    val timeout: Long get() = timeoutSeconds * 1000L

    override fun toString(): String =
        "AdRequestInfo(enabled=$enabled, platform=$platform, priority=$priority, type=$type, " +
            "placementId=$placementId, expireSeconds=$expireSeconds, timeoutSeconds=$timeoutSeconds)"
}
