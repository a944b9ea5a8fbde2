package com.helper.ui.util

import android.content.Context
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Small screen helpers: a colour from the resources and a toast.
 */
object AppHooks {
    @JvmStatic
    fun getColor(ctx: Context, @ColorRes res: Int): Int = ContextCompat.getColor(ctx, res)

    @JvmStatic
    fun showToast(ctx: Context, msg: String, length: Int) {
        Toast.makeText(ctx, msg, length).show()
    }
}
