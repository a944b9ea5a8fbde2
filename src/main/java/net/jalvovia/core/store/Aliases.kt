package net.jalvovia.core.store

// Names the callers import here, joined to the classes that hold them.
typealias ConfigStore = app.version.AppPrefs
