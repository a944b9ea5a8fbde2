package lib.utils

import android.content.Context
import app.util.AppUtils

/** dp to pixels. */
fun Context.dimens(dp: Int): Int = AppUtils.dipToPx(this, dp.toFloat())
