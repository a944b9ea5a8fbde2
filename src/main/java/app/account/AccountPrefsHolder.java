package app.account;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;

/**
 * Hands out the one AccountPrefs, created on first use.
 */
public final class AccountPrefsHolder {
    private final Lazy<AccountPrefs> prefs = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, AccountPrefs::new);

    @NotNull
    public AccountPrefs get() {
        return prefs.getValue();
    }
}
