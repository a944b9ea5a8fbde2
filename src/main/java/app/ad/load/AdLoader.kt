package app.ad.load

/** The waterfall, under the names the load timeout calls it by. */
typealias AdLoader = AdWaterfall

typealias UnifiedAdLoadedListener = UnifiedAdLoadListener
