/*
 * Tests whether a string contains a path. Mode 1 looks for the filter's API_INFO_EVENTS, and mode
 * 0 looks for API_INFO_RECORD.
 */
package unnamed

import tools.nownetmobi.proxy.free.connect.NetResultFilter

class FilterMatchCheck(val mode: Int, private val filter1: NetResultFilter, private val text: String) : () -> Boolean {
    override fun invoke(): Boolean {
        if (mode != 0) {
            if (mode != 1) throw NullPointerException()
            return text.contains(filter1.API_INFO_EVENTS)
        }
        return text.contains(filter1.API_INFO_RECORD)
    }

    /** A check of a request URL against one API path. */
    constructor(path: String) : this(2, NetResultFilter(), path)

    /**
     * invoke throws for mode 2, so the one-argument instances check URLs here against their stored
     * text.
     */
    fun matchCheck(url: String): Boolean = url.contains(text)
}
