package unlimited.securevpn.freevpn.databinding

/** The app lock screens' view bindings, under the names Android's view binding gives them. */
typealias ActivityAppLockListBinding = app.binding.ListBinding
typealias ItemAppLockListBinding = app.binding.ItemBinding
typealias ItemLockedListHeaderBinding = app.binding.FooterBinding
