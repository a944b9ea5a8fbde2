package app.clean.scan2

object ScanEngines {
    /**
     * Lazy's default mode is synchronized, so one CleanManager is created on first access, even
     * across threads.
     */
    val sdcardScanEngine: CleanManager by lazy(ScanEngineFactory)
}
