/*
 * AppPrefs bound to the darkmagic_def_app_config file; the marker argument is ignored.
 */
package app.version;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DefaultAppConfigPrefs extends AppPrefs {
    public DefaultAppConfigPrefs(DefaultConstructorMarker marker) {
        super("darkmagic_def_app_config");
    }
}
