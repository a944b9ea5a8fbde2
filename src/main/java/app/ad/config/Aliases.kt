package app.ad.config

// Names the callers import here, joined to the classes that hold them.
typealias AdChoicesModel = app.ad.model.AdChoicesModel
