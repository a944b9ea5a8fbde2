package com.matrix.framework.ui.activity

import android.app.Activity
import android.util.TypedValue

/**
 * Work done for every activity of the app (AppActivityFilter makes one per activity): its onCreate
 * runs while the activity is created and colours the status bar; onResume/onPause follow the
 * activity.
 */
open class ActivityDelegateImpl(private val activity: Activity) {

    open val isDarkText: Boolean
        get() = false

    /**
     * The theme's colorPrimaryDark, or the window's current status bar colour.
     */
    open fun getStatusBarColor(): Int {
        val value = TypedValue()
        if (activity.theme.resolveAttribute(android.R.attr.colorPrimaryDark, value, true) &&
            value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
        ) {
            return value.data
        }
        return activity.window.statusBarColor
    }

    open fun onCreate() {
        StatusBarHelper(activity).setStatusBarColor(getStatusBarColor(), isDarkText)
    }

    open fun onResume() {}

    open fun onPause() {}

    open fun onDestroy() {}
}
