package com.matrix.framework.network.filter

// Names the callers import here, joined to the classes that hold them.
typealias INetFilter = net.jalvovia.event.RequestListener
