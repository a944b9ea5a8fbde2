package app.ad.model

/**
 * How one native ad is shown full screen (the "ad_control" object of an ad id in the ad config).
 * AdActivity reads the fields under one set of names, the splash (SplashAdLambda) and both
 * countdowns (AdCountdown, SplashCountdown) under another; both sets are the same values.
 */
class AdChoicesModel(
    /** Share (0..1) of showings that use the top layout instead of the middle one. */
    @JvmField val adRate: Float,
    /** Second rate of the config; nothing reads it. */
    @JvmField val extraRate: Float,
    /** Seconds counted down before the close button shows. */
    @JvmField val timerSeconds: Int,
    /** The close button ignores taps. */
    @JvmField val closeDisabled: Boolean,
    @JvmField val iconClickable: Boolean,
    @JvmField val titleClickable: Boolean,
    @JvmField val descClickable: Boolean,
    @JvmField val imageClickable: Boolean,
    @JvmField val actionClickable: Boolean,
    /** The ad closes by itself when the countdown reaches zero. */
    @JvmField val autoSkip: Boolean,
    /** Side of the square close area, in dp. */
    @JvmField val closeSize: Int
) {
    val showRatio: Float get() = adRate
    val showIcon: Boolean get() = iconClickable
    val showTitle: Boolean get() = titleClickable
    val showDesc: Boolean get() = descClickable
    val showImage: Boolean get() = imageClickable
    val showCta: Boolean get() = actionClickable
    val disableCloseClick: Boolean get() = closeDisabled
    val countdownSeconds: Int get() = timerSeconds
    val skipEnabled: Boolean get() = autoSkip
}
