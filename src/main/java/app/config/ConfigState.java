/*
 * Mutable holder for one server entry's host, name, password, region, level and flags.
 */
package app.config;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConfigState {
    @Nullable
    public String host;
    @Nullable
    public String name;
    @Nullable
    public String password;
    public boolean enabled;
    @NotNull
    public String value = "";
    @Nullable
    public String region;
    public boolean autoMode;
    /**
     * The server's level; "premium" servers are refused to a free user.
     */
    public String level = "";

    public boolean isSmart() {
        return autoMode;
    }

    /**
     * Refuses null with a NullPointerException, so value, which starts as "", cannot become null
     * through this setter. Assigning the public field directly skips this check.
     */
    public final void setValue(@NotNull String str) {
        if (str == null) {
            throw new NullPointerException("<set-?>");
        }
        this.value = str;
    }
}
