package app.account;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Set when the account's paid state changes, so the profile is built again.
 */
public final class AccountState {
    public static final AtomicBoolean profileChanged = new AtomicBoolean(false);
}
