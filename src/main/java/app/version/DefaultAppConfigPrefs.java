package app.version;

import r0.n.b.e;

public final class DefaultAppConfigPrefs extends AppPrefs {
    /**
     * The argument is ignored; only the fixed preferences file name matters.
     */
    public DefaultAppConfigPrefs(e marker) {
        super("darkmagic_def_app_config");
    }
}
