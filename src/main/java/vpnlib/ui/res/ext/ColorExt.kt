/*
 * Resolves a colour resource to an ARGB int through ContextCompat on any API level.
 */
package vpnlib.ui.res.ext

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

@ColorInt
fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)
