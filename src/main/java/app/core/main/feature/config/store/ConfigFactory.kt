package app.core.main.feature.config.store

import app.feedback.config.FeedbackConfig

/**
 * The feedback screen's settings store ("feedback_config").
 */
object ConfigFactory {
    @JvmStatic
    fun get(): FeedbackConfig = FeedbackConfig.getInstance()
}
