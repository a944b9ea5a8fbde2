package vpnapp.core.base.module.account.user

// Names the callers import here, joined to the classes that hold them.
typealias UserTypeProvider = app.account.AccountManager.UserTypeProvider
