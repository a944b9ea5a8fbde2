/*
 * Shows the app list from AppLockViewModel and switches an app between locked and unlocked when
 * its row is tapped. Each list the view model's apps LiveData emits is wrapped in a Single. That
 * Single runs on the io scheduler and reports back on the main thread to the success or error
 * consumer, and both consumers get the adapter and the list. A tap first checks this app's own
 * usage stats permission through AppOpsManager. Only when that permission is allowed does the lock
 * or unlock call run through doOnBackground, with its disposable kept in the view model's
 * disposables. The change-password icon opens CreateNewPatternActivity.
 */
package tools.nownetmobi.proxy.free.tools.applock.ui.security

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import app.analytics.AnalyticsManager
import tools.nownetmobi.proxy.free.core.util.doOnBackground
import tools.nownetmobi.proxy.free.tools.applock.ui.LockerBaseActivity
import tools.nownetmobi.proxy.free.tools.applock.ui.newpattern.CreateNewPatternActivity
import tools.nownetmobi.proxy.free.tools.applock.ui.permission.UsageAccessDialog

import unlimited.securevpn.freevpn.R
import unlimited.securevpn.freevpn.databinding.ActivityAppLockListBinding
import app.applock.list.AppLockAdapter
import app.applock.list.AppLockItemItemViewState
import app.applock.list.AppLockViewModel

class AppLockListActivity :
    LockerBaseActivity<AppLockViewModel>() {
    lateinit var binding: ActivityAppLockListBinding
    val adapter = AppLockAdapter()

    /**
     * Names AppLockViewModel as the view model type, and getViewModel() below returns that type.
     */
    override fun getViewModelClass(): Class<AppLockViewModel> {
        return AppLockViewModel::class.java
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.parseColor("#FFFFFF")
        binding = ActivityAppLockListBinding.inflate(getLayoutInflater())
        val view: View = binding.getRoot()
        setContentView(view)
        // The adapter is attached once here, and later list changes reach it only through the
        // observer below.
        binding.recyclerViewAppLockList.setAdapter(adapter)
        binding.ivBack.setOnClickListener(View.OnClickListener { v: View? -> finish() })
        binding.ivChangePwd.setOnClickListener(View.OnClickListener { v: View? ->
            AnalyticsManager.getInstance().logEvent("applock_change")
            startActivity(
                Intent(
                    this@AppLockListActivity,
                    CreateNewPatternActivity::class.java
                )
            )
        })
        // Observing with this activity as lifecycle owner delivers lists only while it is active,
        // and the observer is dropped once the activity is destroyed.
        getViewModel().apps.observe(
            this,
            Observer<List<AppLockItemItemViewState>> { v: List<AppLockItemItemViewState> ->
                // The list is prepared off the main thread and handed to the adapter on the main thread
                Single.create(AppLockSourceSingle(adapter, v))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        AppLockSuccessConsumer(adapter, v),
                        AppLockErrorConsumer(adapter, v)
                    )
            })
        // Row taps go straight to onAppSelected with the tapped item.
        adapter.onItemClickListener = ::onAppSelected
    }

    private fun onAppSelected(selectedApp: AppLockItemItemViewState) {
        AnalyticsManager.getInstance().logEvent("applock_lock")
        // Usage access is needed to detect which app is in the foreground
        var usageAccessGranted = false
        // Only MODE_ALLOWED counts as granted. Any other mode, such as MODE_DEFAULT or
        // MODE_IGNORED, or a NameNotFoundException for this package, leaves the flag false.
        try {
            val applicationInfo = packageManager.getApplicationInfo(packageName, 0)
            val appOpsManager = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            if (appOpsManager.checkOpNoThrow(
                    AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid,
                    applicationInfo.packageName
                ) == AppOpsManager.MODE_ALLOWED
            ) {
                usageAccessGranted = true
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }
        if (!usageAccessGranted) {
            // Without usage access the tap only opens the dialog, and the app's state stays as it
            // was until the user taps again after granting.
            UsageAccessDialog().show(supportFragmentManager, "")
        } else if (selectedApp.isLocked) {
            val viewModel = getViewModel()
            viewModel.disposables.add(doOnBackground { viewModel.unlockApp(selectedApp) })
        } else {
            val viewModel = getViewModel()
            viewModel.disposables.add(doOnBackground { viewModel.lockApp(selectedApp) })
        }
    }
}
