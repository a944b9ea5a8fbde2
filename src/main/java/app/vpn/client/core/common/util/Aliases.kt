package app.vpn.client.core.common.util

// Names the callers import here, joined to the classes that hold them.
typealias ItemHelperFactory = app.util.AppUtils
