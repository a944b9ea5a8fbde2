package app.ad.model

// Names the callers import here, joined to the classes that hold them.
typealias AdUnitConfig = app.ad.model.AdRequestInfo
