/*
 * Four named image size presets, each carrying a float size value.
 */
package tools.nownetmobi.proxy.free.tools.applock.util.binding

enum class ImageSize(val size: Float) {
    SMALL(200f), MEDIUM(500f), LARGE(900f), ORIGINAL(-1f)
}
