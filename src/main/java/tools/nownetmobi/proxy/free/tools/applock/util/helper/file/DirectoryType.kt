/*
 * Names two directory kinds, cache and external, as enum values.
 */
package tools.nownetmobi.proxy.free.tools.applock.util.helper.file

enum class DirectoryType {
    CACHE, EXTERNAL
}
