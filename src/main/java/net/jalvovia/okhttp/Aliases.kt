package net.jalvovia.okhttp

// Names the callers import here, joined to the classes that hold them.
typealias OkJsonCallback = net.jalvovia.okhttp.OkCallback
