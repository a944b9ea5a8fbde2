package com.matrix.framework.ui.activity

import android.os.Bundle
import lib.darkmagic.framework.ui.presenter.BasePresenter

/**
 * Base activity of an MVP screen (V: the view contract it implements): creates its presenter
 * in onCreate and forwards each lifecycle step to it.
 */
abstract class DarkmagicMVPAppCompatActivity<V, P : BasePresenter<*>?> : DarkmagicAppCompatActivity() {
    var presenter: P? = null
        private set

    abstract fun createPresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
        presenter?.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        presenter?.onStart()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter?.onPause()
    }

    override fun onStop() {
        super.onStop()
        presenter?.onStop()
    }

    override fun onDestroy() {
        presenter?.let {
            it.onDestroy()
            it.onDetach()
            it.detachView()
        }
        super.onDestroy()
    }
}
