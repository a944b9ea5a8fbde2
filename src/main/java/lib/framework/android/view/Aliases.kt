package lib.framework.android.view

// Names the callers import here, joined to the classes that hold them.
typealias RoundOutlineProvider = collage.shape.RoundOutlineProvider
