/*
 * Runs one of two startup actions against a MainPresenter, chosen by the mode fixed when the
 * instance is built. Mode 0, used by startInstance, starts the app-lock flow only when the
 * "applock_show" config value is 1. It first stores the lock-service intent in
 * LockServiceLauncher, then counts the locked apps on an IO thread and hands the count to an
 * AppLockStarter on the main thread. Mode 1, used by clearInstance, asks SessionManager for
 * connect infos with a no-op callback.
 */
package unnamed

import android.content.Intent
import app.config.MainConfig
import app.upload.SessionManager
import app.splash.actions.MainPresenter
import app.splash.actions.StatisticsNoopLambda
import app.proxy.free.core.tools.applock.data.db.AppLockDatabase
import app.vpn.client.core.applock.locker.service.LockServiceLauncher
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import tools.nownetmobi.proxy.free.tools.applock.service.AppLockerService

class AppLockStartLambda(private val mode: Int) : (MainPresenter) -> Unit {
    companion object {
        val startInstance = AppLockStartLambda(0)
        val clearInstance = AppLockStartLambda(1)
    }

    override fun invoke(presenter: MainPresenter) {
        when (this.mode) {
            0 -> {
                val mainConfig = MainConfig.getInstance()
                // A missing key defaults to 1, so the app lock is shown unless the config sets
                // some other value.
                val showAppLock = mainConfig.getInt("applock_show", 1)
                if (showAppLock == 1) {
                    val activity = presenter.activity
                    LockServiceLauncher.serviceIntent = Intent(activity, AppLockerService::class.java)
                    val lockedAppDao = AppLockDatabase.getDatabase().lockedApps()
                    // The database count runs on Schedulers.io() so the query stays off the main
                    // thread.
                    Single.fromCallable { lockedAppDao.count() }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(AppLockStarter(1, activity))
                }
            }
            1 -> {
                SessionManager.fetchConnectInfos(null, StatisticsNoopLambda.INSTANCE)
            }
            else -> throw NullPointerException()
        }
    }
}
