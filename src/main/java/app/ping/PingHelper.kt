package app.ping

import java.util.TimeZone

/** Ping report helpers. */
object PingHelper {
    /** The device time zone id, sent with each speed entry. */
    @JvmStatic
    fun currentTimezone(): String = TimeZone.getDefault().id
}
