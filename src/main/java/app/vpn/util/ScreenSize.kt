package app.vpn.util

/** The display size in pixels, system bars included. */
data class ScreenSize(val width: Int, val height: Int)
