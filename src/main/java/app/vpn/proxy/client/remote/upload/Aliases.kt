package app.vpn.proxy.client.remote.upload

// Names the callers import here, joined to the classes that hold them.
typealias ApiRepository = app.upload.ApiRepository
