package app.common.util.ext

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import app.util.AppUtils
import kotlin.random.Random

object Utils {
    /** A random whole number from [from] to [to], both included. */
    @JvmStatic
    fun randomInt(from: Int, to: Int): Int = Random.nextInt(from, to + 1)

    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int = AppUtils.dipToPx(context, dp.toFloat())

    /** Runs [action] once, after the next layout that gives [view] a size. */
    @JvmStatic
    fun doOnSizeReady(context: Context, view: View, action: () -> Unit) {
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (view.width > 0 && view.height > 0) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    action()
                }
            }
        })
    }
}
