package app.core.account

// Names the callers import here, joined to the classes that hold them.
typealias Sobralia = app.account.AccountManager
