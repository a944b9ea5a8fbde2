package app.core.main.feature.network.api

// Names the callers import here, joined to the classes that hold them.
typealias ApiRepository = app.upload.ApiRepository
