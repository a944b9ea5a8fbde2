/*
 * Function object that builds a new AccountManager on each call, through one shared instance.
 */
package app.account

class AccountFactory : () -> AccountManager {
    companion object {
        val instance = AccountFactory()
    }

    override fun invoke() = AccountManager()
}
