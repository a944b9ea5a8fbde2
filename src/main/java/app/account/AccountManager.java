package app.account;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.config.ProfileConfig;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

/**
 * The user's account as the app knows it: an anonymous user identified by the API token, with the
 * type and level kept in AccountPrefs (free unless the API says otherwise).
 */
public final class AccountManager {
    @NotNull
    public static final Lazy<AccountManager> managerLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, AccountFactory.Companion.getInstance());
    @NotNull
    public static final AccountManager instance = managerLazy.getValue();

    @NotNull
    public static AccountManager getInstance() {
        return managerLazy.getValue();
    }

    private AccountPrefs prefs() {
        return AccountPrefs.holder.get();
    }

    @Nullable
    public String getToken() {
        return ProfileConfig.getInstance().getToken();
    }

    /**
     * The anonymous user is known to the API by its token.
     */
    @Nullable
    public String getUserId() {
        return getToken();
    }

    @Nullable
    public String getRefreshToken() {
        return getToken();
    }

    @NotNull
    public String getUserType() {
        return prefs().getUserType();
    }

    @Nullable
    public String getAccount() {
        return prefs().getAccount();
    }

    @Nullable
    public String getEmail() {
        return prefs().getAccount();
    }

    @NotNull
    public String getUserLevel() {
        return prefs().getVipLevel();
    }

    @NotNull
    public String getVipLevel() {
        return prefs().getVipLevel();
    }

    public boolean isPro() {
        return prefs().isPaid();
    }

    public static final class UserTypeProvider {
        @NotNull
        public static AccountManager getInstance() {
            return AccountManager.getInstance();
        }
    }
}
