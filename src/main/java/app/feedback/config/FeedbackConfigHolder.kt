/*
 * Exposes the shared FeedbackConfig, reading FeedbackConfig.instance's value on each access.
 */
package app.feedback.config

class FeedbackConfigHolder {
    val feedbackConfig: FeedbackConfig
        get() = FeedbackConfig.instance.value
}
