package app.clean.scan2

object ScanEngines {
    /**
     * Lazy's default mode is synchronized, so one CleanManager is created on first access, even
     * across threads.
     */
    val manager: CleanManager by lazy(ScanEngineFactory)
}
