/*
 * Reacts to an integer emitted by an RxJava stream by starting app-lock screens or the lock
 * service. Kind 0 treats host as an Activity and routes to pattern creation, the locked-app list
 * or the permission screen. Kind 1 treats host as a Context and starts the lock service. Any other
 * kind throws a NullPointerException.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.vpn.client.core.applock.locker.permission.LockerPermissionHelper;
import app.vpn.client.core.applock.locker.service.LockServiceLauncher;
import tools.nownetmobi.proxy.free.tools.applock.ui.newpattern.CreateNewPatternActivity;
import tools.nownetmobi.proxy.free.tools.applock.ui.permissions.LockerPermissionsActivity;
import tools.nownetmobi.proxy.free.tools.applock.ui.security.AppLockListActivity;

public final class AppLockStarter<T> implements io.reactivex.functions.Consumer<T> {
    public final int kind;
    public final Object host;

    public AppLockStarter(final int kind, final Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void accept(final Object o) {
        final int kind = this.kind;
        // Null counts as non-zero because the null test short-circuits before unboxing, so only an
        // exact 0 opens pattern creation.
        if (kind == 0) {
            final Integer n = (Integer) o;
            if (n == null || n != 0) {
                // When the permissions are granted the list opens and the method returns;
                // otherwise the permission screen opens instead.
                if (LockerPermissionHelper.INSTANCE.hasPermissions((Activity) this.host)) {
                    ((Activity) this.host).startActivity(new Intent((Activity) this.host, (Class) AppLockListActivity.class));
                    return;
                }
                ((Activity) this.host).startActivity(new Intent((Activity) this.host, (Class) LockerPermissionsActivity.class));
            }
            else {
                final Activity activity = (Activity) this.host;
                if (activity != null) {
                    // The result of this screen comes back to the activity's onActivityResult with
                    // request code 513.
                    activity.startActivityForResult(new Intent(activity, (Class) CreateNewPatternActivity.class), 513);
                    return;
                }
                throw null;
            }
        }
        else {
            if (kind != 1) {
                throw null;
            }
            final Integer n2 = (Integer) o;
            if (n2 == null || n2 != 0) {
                // An emitted 0 skips this whole block, so kind 1 starts nothing for it.
                final int sdk_INT = Build.VERSION.SDK_INT;
                // From API 26 the service is started as a foreground service, because Android
                // restricts plain startService from the background there.
                if (sdk_INT >= 26) {
                    final Context context = (Context) this.host;
                    // The intent is a shared static; if it has not been set yet the method throws
                    // a NullPointerException.
                    final Intent intent = LockServiceLauncher.serviceIntent;
                    if (intent != null) {
                        if (sdk_INT >= 26) {
                            context.startForegroundService(intent);
                            return;
                        }
                        context.startService(intent);
                        return;
                    }
                    else {
                        throw null;
                    }
                }
                else {
                    final Context context2 = (Context) this.host;
                    final Intent intent2 = LockServiceLauncher.serviceIntent;
                    if (intent2 != null) {
                        context2.startService(intent2);
                        return;
                    }
                    throw null;
                }
            }
        }
    }
}
