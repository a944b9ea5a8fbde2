/*
 * RxJava two-argument combiner that builds rows for an app-lock list. It makes one
 * AppLockItemViewState per installed app, in installed-app order, and checks the row when any
 * locked app has the same package name. Locked apps that aren't installed produce no row.
 */
package app.lock.mapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.functions.BiFunction;

import app.applock.list.AppLockItemViewState;
import app.applock.model.InstalledApp;
import app.applock.model.locked.LockedApp;

public final class LockedAppMapper implements BiFunction<List<InstalledApp>, List<LockedApp>, List<AppLockItemViewState>> {
    @Override
    public List<AppLockItemViewState> apply(List<InstalledApp> installedApps, List<LockedApp> lockedApps) {
        ArrayList<AppLockItemViewState> list = new ArrayList<>();
        for (InstalledApp app : installedApps) {
            AppLockItemViewState item = new AppLockItemViewState(app, false);
            // An installed app is checked when it appears among the locked apps
            for (LockedApp lockedApp : lockedApps) {
                // Objects.equals counts two null package names as a match. The loop doesn't stop
                // at a hit, so a duplicate locked entry just sets true again. Cost is installed
                // times locked comparisons.
                if (Objects.equals(app.packageName, lockedApp.packageName)) {
                    item.checked = true;
                }
            }
            list.add(item);
        }
        return list;
    }
}
