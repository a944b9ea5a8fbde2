package app.splash

/**
 * Whether the VPN link is up and the profile it runs on. The connect flow writes it (under the
 * names linked/profile); each ad wrapper reads it when it is built, to tell where it was shown.
 */
object ConnectionState {
    @JvmField
    var connected: Boolean = false

    /** Id of the connected profile, null while not connected. */
    @JvmField
    var defaultSource: String? = null

    var linked: Boolean
        get() = connected
        set(value) { connected = value }

    var profile: String?
        get() = defaultSource
        set(value) { defaultSource = value }
}
