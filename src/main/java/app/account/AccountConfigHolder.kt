/*
 * Exposes the shared AccountManager through the lazy delegate AccountManager.managerLazy.
 */
package app.account

class AccountConfigHolder {
    val instance: AccountManager by AccountManager.managerLazy
}
