package tools.nownetmobi.proxy.free.tools.applock.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity

/**
 * App lock screen with its view model, created once per screen scope.
 */
abstract class LockerBaseActivity<VM : ViewModel> : DarkmagicAppCompatActivity() {
    private var viewModel: VM? = null

    abstract fun getViewModelClass(): Class<VM>

    fun getViewModel(): VM = viewModel ?: ViewModelProvider(this).get(getViewModelClass()).also { viewModel = it }
}
