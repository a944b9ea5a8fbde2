/*
 * Colours an activity's status bar and switches its icons between dark and light. On versions
 * below Lollipop it changes nothing.
 */
package com.matrix.framework.ui.activity

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * Colours an activity's status bar and picks dark or light status bar icons.
 */
class StatusBarHelper(private val activity: Activity) {

    fun setStatusBarColor(color: Int, darkText: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        val window = activity.window
        // The window must draw the system bar backgrounds and must not be translucent, or the
        // colour set on the next lines does not show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = color
        // The light-status-bar flag exists only from API 23, so older versions get the colour with
        // their default icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decor = window.decorView
            val flags = decor.systemUiVisibility
            // Only the light-status-bar bit is changed; the other visibility flags are kept as
            // they were.
            decor.systemUiVisibility = if (darkText) {
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }
}
