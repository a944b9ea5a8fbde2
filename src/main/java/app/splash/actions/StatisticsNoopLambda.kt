package app.splash.actions

/**
 * Has the same signature as ConnectResultHandler. The shared instance discards every call.
 */
class StatisticsNoopLambda : (List<Any?>?, Boolean, Int, String) -> Unit {
    override fun invoke(p1: List<Any?>?, p2: Boolean, p3: Int, p4: String) {
        // Intentionally empty
    }

    companion object {
        val instance: StatisticsNoopLambda = StatisticsNoopLambda()

        /** The same instance for Java callers. */
        @JvmField
        val INSTANCE: StatisticsNoopLambda = instance
    }
}
