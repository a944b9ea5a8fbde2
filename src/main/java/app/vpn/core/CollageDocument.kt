package app.vpn.core

/** The profile VpnManager stores in p.rec, read under the name ServerInfo. */
typealias ServerInfo = CollageDocument

/**
 * One server profile: a pinged server's queue entry, the one the VPN service connects to.
 * VpnManager writes and reads it field by field as segment0..segment19; the named properties are
 * the same slots.
 */
class CollageDocument {
    var segment0: String = ""
    var segment1: String = ""
    var segment2: String = ""
    var segment3: String = ""
    var segment4: String = ""
    var segment5: Int = 0
    var segment6: Int = 0
    var segment7: Int = 0
    var segment8: String = ""
    var segment9: String = ""
    var segment10: String = ""
    var segment11: String = ""
    var segment12: Boolean = false
    var segment13: Boolean = false
    var segment14: Boolean = false
    var segment15: Boolean = false
    var segment16: Boolean = false
    var segment17: String = ""
    var segment18: String = ""
    var segment19: String? = null

    /** Profile name; a profile built from a server uses its country and city. */
    var name: String
        get() = segment0.ifEmpty { listOf(countryName, cityName).filter { it.isNotEmpty() }.joinToString(" ") }
        set(value) { segment0 = value }
    var ip: String
        get() = segment1
        set(value) { segment1 = value }
    val host: String get() = ip
    val address: String get() = ip
    var ticket: String
        get() = segment2
        set(value) { segment2 = value }
    val password: String get() = ticket
    var method: String
        get() = segment3
        set(value) { segment3 = value }
    var model: String
        get() = segment4
        set(value) { segment4 = value }
    var remotePort: Int
        get() = segment5
        set(value) { segment5 = value }
    var localPort: Int
        get() = segment6
        set(value) { segment6 = value }
    val port: Int get() = localPort
    var secondaryPort: Int
        get() = segment7
        set(value) { segment7 = value }
    val altPort: Int get() = secondaryPort
    var countryCode: String
        get() = segment8
        set(value) { segment8 = value }
    var countryName: String
        get() = segment9
        set(value) { segment9 = value }
    val nation: String get() = countryName
    /** The server's region, sent in the usage report: its country code. */
    val region: String get() = countryCode
    var cityName: String
        get() = segment10
        set(value) { segment10 = value }
    val city: String get() = cityName
    var path: String
        get() = segment11
        set(value) { segment11 = value }
    var ipv6: Boolean
        get() = segment12
        set(value) { segment12 = value }
    var udpdns: Boolean
        get() = segment13
        set(value) { segment13 = value }
    var bypass: Boolean
        get() = segment14
        set(value) { segment14 = value }
    var proxyApps: Boolean
        get() = segment15
        set(value) { segment15 = value }
    var metered: Boolean
        get() = segment16
        set(value) { segment16 = value }
    var domain: String
        get() = segment17
        set(value) { segment17 = value }
    var profileId: String
        get() = segment18
        set(value) { segment18 = value }
    var plugin: String?
        get() = segment19
        set(value) { segment19 = value }

    override fun toString(): String = "$name $ip:$remotePort $model"
}
