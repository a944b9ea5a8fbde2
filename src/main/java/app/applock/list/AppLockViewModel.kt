/*
 * Holds the app lock list as LiveData: the launchable apps are joined with the locked apps from
 * the database by LockedAppMapper and posted to observers. The first load runs in the background
 * from init; lockApp and unlockApp each run their SplashAdLambda and then load again on the
 * calling thread.
 */
package app.applock.list

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.applock.model.InstalledAppProvider
import app.lock.mapper.LockedAppMapper
import app.proxy.free.core.tools.applock.data.db.AppLockDatabase
import app.proxy.free.core.tools.applock.data.db.lockedapp.LockedAppDao_Impl
import io.reactivex.disposables.CompositeDisposable
import tools.nownetmobi.proxy.free.core.util.doOnBackground
import unnamed.SplashAdLambda

/**
 * The installed apps with their lock state; reloaded after each lock or unlock.
 */
class AppLockViewModel(application: Application) : AndroidViewModel(application) {
    val apps = MutableLiveData<List<AppLockItemViewState>>()
    val disposables = CompositeDisposable()
    val lockedAppDao = AppLockDatabase.getDatabase().lockedApps() as LockedAppDao_Impl

    init {
        // The task's disposable is kept so onCleared can dispose it along with the model.
        disposables.add(doOnBackground { load() })
    }

    fun load() {
        val installed = InstalledAppProvider(getApplication()).getInstalledApps()
        // postValue is used because load also runs off the main thread.
        apps.postValue(LockedAppMapper().apply(installed, lockedAppDao.getLockedApps()))
    }

    fun lockApp(item: AppLockItemViewState) {
        SplashAdLambda(5, this, item).invoke()
        load()
    }

    fun unlockApp(item: AppLockItemViewState) {
        SplashAdLambda(6, this, item).invoke()
        load()
    }

    override fun onCleared() {
        disposables.clear()
    }
}
