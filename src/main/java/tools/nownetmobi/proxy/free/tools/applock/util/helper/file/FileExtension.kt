/*
 * Pairs each file kind with its extension string, such as .png for PNG.
 */
package tools.nownetmobi.proxy.free.tools.applock.util.helper.file

enum class FileExtension(val extension: String) {
    JPEG(".jpeg"), PNG(".png"), MP4(".mp4"), NONE("")
}
