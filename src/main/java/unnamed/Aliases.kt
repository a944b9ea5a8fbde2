package unnamed

// Names the callers import here, joined to the classes that hold them.
typealias ConfigLoadedCallback = unnamed.BomberIpParser
