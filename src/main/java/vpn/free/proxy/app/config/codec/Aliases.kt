package vpn.free.proxy.app.config.codec

// Names the callers import here, joined to the classes that hold them.
typealias StringCodec = app.upload.ApiRepository
