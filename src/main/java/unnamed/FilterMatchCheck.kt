package unnamed

import tools.nownetmobi.proxy.free.connect.NetResultFilter

/**
 * Mode 0 matches API_INFO_RECORD and mode 1 matches API_INFO_EVENTS. Other modes throw
 * NullPointerException.
 */
class FilterMatchCheck(val mode: Int, private val filter1: NetResultFilter, private val text: String) : () -> Boolean {
    override fun invoke(): Boolean {
        if (mode != 0) {
            if (mode != 1) throw NullPointerException()
            return r0.r.i.b(text, filter1.API_INFO_EVENTS, false, 2)
        }
        return r0.r.i.b(text, filter1.API_INFO_RECORD, false, 2)
    }
}
