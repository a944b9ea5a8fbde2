package app.protocol.ui

import android.app.Activity
import android.view.View

/** The cached-view lookup the protocol rows use: the activity's view with this id. */
internal fun Activity.getCachedView(id: Int): View = findViewById(id)
