/*
 * Creates a new FeedbackConfig on each invoke, through one shared factory instance.
 */
package app.feedback.config

class FeedbackConfigFactory : Function0<FeedbackConfig> {
    override fun invoke(): FeedbackConfig = FeedbackConfig()

    companion object {
        val instance: FeedbackConfigFactory = FeedbackConfigFactory()
    }
}
