package app.analytics

/** The analytics manager, under the name the server selector logs through. */
typealias EventTracker = AnalyticsManager
