package app.utils.screen.size

import android.content.Context
import app.util.AppUtils

/**
 * dp to px for this context's screen.
 */
fun Context.RS(dp: Int): Int = AppUtils.dipToPx(this, dp.toFloat())
