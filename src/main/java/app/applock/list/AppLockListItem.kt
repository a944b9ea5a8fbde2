package app.applock.list

/**
 * A row of the app lock list: a header or an app.
 */
abstract class AppLockListItem
