package app.vpn.client.core.common.tree

// Names the callers import here, joined to the classes that hold them.
typealias TreeItemFactory = app.util.AppUtils
