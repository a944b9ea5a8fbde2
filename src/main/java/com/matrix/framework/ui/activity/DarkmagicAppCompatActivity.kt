package com.matrix.framework.ui.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * Base activity: sets the content view from getLayoutResource() (getLayoutId() unless a screen
 * overrides it) right after the base onCreate, and gives the status bar helper.
 */
abstract class DarkmagicAppCompatActivity : AppCompatActivity() {
    private var statusBarHelper: StatusBarHelper? = null

    open fun getLayoutId(): Int = 0

    open fun getLayoutResource(): Int = getLayoutId()

    fun getStatusBarHelper(): StatusBarHelper {
        return statusBarHelper ?: StatusBarHelper(this).also { statusBarHelper = it }
    }

    /** The content view's view with this id. */
    fun findCachedView(id: Int): View = findViewById(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = getLayoutResource()
        if (layout != 0) {
            setContentView(layout)
        }
    }
}
