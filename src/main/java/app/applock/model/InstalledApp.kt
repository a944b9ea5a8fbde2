package app.applock.model

import android.graphics.drawable.Drawable

/**
 * An app the launcher shows, as the lock list lists it.
 */
class InstalledApp(@JvmField val packageName: String?, @JvmField val label: CharSequence, @JvmField val icon: Drawable?)
