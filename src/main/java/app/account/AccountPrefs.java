package app.account;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.version.AppPrefs;

/**
 * The account's preference file: user type (usr_t), paid flag (i_p), login flag (has_logined),
 * e-mail account (usr_e), password (up) and VIP level (vl).
 */
public final class AccountPrefs extends AppPrefs {
    @NotNull
    public static final AccountPrefsHolder holder = new AccountPrefsHolder();

    public AccountPrefs() {
        super("account_config");
    }

    @Nullable
    public String getAccount() {
        return getString("usr_e", null);
    }

    @NotNull
    public String getUserType() {
        String type = getString("usr_t", null);
        return type != null ? type : "free";
    }

    @NotNull
    public String getVipLevel() {
        String level = getString("vl", null);
        return level != null ? level : "free";
    }

    public boolean isPaid() {
        return getBoolean("i_p", false);
    }
}
