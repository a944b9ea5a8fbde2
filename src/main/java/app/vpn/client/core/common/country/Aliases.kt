package app.vpn.client.core.common.country

// Names the callers import here, joined to the classes that hold them.
typealias CountryNameResolver = app.splash.CountryNameResolver
