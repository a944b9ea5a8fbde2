package app.splash.actions;

import lib.android.framework.arch.contract.BaseContract;

/**
 * Declares no members of its own; it only extends BaseContract.
 */
public interface ListenerContract extends BaseContract {
}
