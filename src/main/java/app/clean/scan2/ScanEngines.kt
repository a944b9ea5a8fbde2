package app.clean.scan2

object ScanEngines {
    /**
     * Lazy's default mode is synchronized, so one CleanManager is created on first access, even
     * across threads.
     */
    val sdcardScanEngine: CleanManager by lazy(ScanEngineFactory)

    /** The engine, under the name the clean screen uses. */
    val manager: CleanManager
        get() = sdcardScanEngine
}
