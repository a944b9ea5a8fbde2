/*
 * A header row of the app lock list, carrying only a title.
 */
package app.applock.list

class AppLockItemHeaderViewState(val title: String) : AppLockListItem()
