package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import androidx.core.widget.ContentLoadingProgressBar;

import com.facebook.ads.AudienceNetworkActivity;
import com.soldelor.editor.CreateCollageActivity;
import com.soldelor.erase.EraserActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;

import kotlin.Result;

import app.account.AccountManager;
import app.util.AppUtils;
import app.protocol.ui.FeedbackResultCallback;
import app.main.shared.core.home.page.NoPreloadActivity;
import app.upload.ListenerAdapter;
import app.location.choice.ServerListUpdateAction;
import app.main.shared.core.server.model.data.item.ServerItem;
import lib.common.base.ToastHelper;
import lib.common.base.file.FileUtils;
import net.jalvovia.client.NetResult;
import app.version.AppPrefs;
import app.version.DefaultAppConfigPrefs;
import app.version.VersionListener;
import tools.nownetmobi.proxy.free.ad.AdActivity;
import tools.nownetmobi.proxy.free.base.APP;
import tools.nownetmobi.proxy.free.home.ui.SplashActivity;
import tools.nownetmobi.proxy.free.slide.FeedbackActivity;
import tools.nownetmobi.proxy.free.tools.applock.ui.permissions.LockerPermissionsActivity;
import tools.nownetmobi.proxy.free.tools.remover.EraserChooseActivity;

/** Runnable that performs one of several small tasks, selected by {@link #id}, on {@link #target} and {@link #arg}. */
public final class DispatchTask implements Runnable {
    public final Object target;
    public final int id;
    public final Object arg;

    /**
     * Run() casts target and arg according to id, so a pair that does not fit the id fails with
     * ClassCastException only when run.
     */
    public DispatchTask(int id, Object target, Object arg) {
        this.id = id;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        // Ids 0 to 8 are handled; any other id makes run() throw NullPointerException, since throw
        // null throws one.
        int which = this.id;
        Object current = null;
        switch (which) {
            case 0:
                // Completes the continuation with the outcome of the future.
                s0.a.h continuation = (s0.a.h) this.target;
                o0.g.c.h.a.a future = (o0.g.c.h.a.a) this.arg;
                try {
                    Object value = Result.constructor_impl(((n0.d0.o.s.h.k) future).get());
                    ((s0.a.i) continuation).resumeWith(value);
                    return;
                } catch (Throwable error) {
                    // A wrapping throwable is reported by its cause when it has one; otherwise the
                    // caught throwable itself is used.
                    Throwable cause = error.getCause();
                    if (cause == null) {
                        cause = error;
                    }
                    // Cancellation is passed to g with the cause; any other failure resumes the
                    // continuation with a failed Result.
                    if (error instanceof CancellationException) {
                        ((s0.a.i) ((s0.a.h) this.target)).g(cause);
                        return;
                    } else {
                        ((s0.a.i) ((s0.a.h) this.target)).resumeWith(Result.constructor_impl(q0.c.a0.a.J(cause)));
                        return;
                    }
                }
            case 1:
                Context applicationContext = ((ToastHelper) this.target).mApp.getApplicationContext();
                r0.n.b.g.b(applicationContext, "mApp.applicationContext");
                String str = (String) this.arg;
                o0.g.b.c.a.W0(applicationContext, str, 0);
                return;
            case 2:
                VersionListener versionListener = (VersionListener) this.arg;
                DefaultAppConfigPrefs prefs = (DefaultAppConfigPrefs) this.target;
                // A null target fails here with NullPointerException before the preference is
                // read.
                Objects.requireNonNull(prefs);
                // The listener gets the stored "old_version" value, with 0 given as the default
                // for the read.
                versionListener.onVersionChanged(AppPrefs.getIntDefault(prefs, "old_version", 0, 2, null));
                return;
            case 3:
                s0.a.h waiting = (s0.a.h) this.arg;
                ((s0.a.i) waiting).q((s0.a.u2.c) this.target, r0.g.a);
                return;
            case 4:
                ((r0.n.a.l) this.target).invoke(this.arg);
                return;
            case 5:
                // Returns to the splash screen unless the current activity is one that must not be interrupted.
                WeakReference<Activity> reference = ((APP.ActivityCallbacks) this.target).this$0.currentActivity;
                // An unset reference and a collected activity both leave current null, which
                // matches none of the types below.
                if (reference != null) {
                    current = reference.get();
                }
                // Adding a type here keeps that activity from being interrupted by the splash
                // screen.
                if ((current instanceof SplashActivity) || (current instanceof FeedbackActivity) || (current instanceof AdActivity) || (current instanceof LockerPermissionsActivity) || (current instanceof com.google.android.gms.ads.AdActivity) || (current instanceof AudienceNetworkActivity) || (current instanceof EraserChooseActivity) || (current instanceof EraserActivity) || (current instanceof CreateCollageActivity)) {
                    return;
                }
                Objects.requireNonNull(AccountManager.getInstance());
                Intent intent = new Intent((Activity) this.arg, SplashActivity.class);
                // NoPreloadActivity screens tell the splash screen not to preload an ad.
                if (((Activity) this.arg) instanceof NoPreloadActivity) {
                    intent.putExtra("key_preload_ad", false);
                }
                intent.putExtra("key_back_app", true);
                Activity activity = (Activity) this.arg;
                if (activity != null) {
                    activity.startActivity(intent);
                    return;
                }
                return;
            case 6:
                r0.n.a.l<NetResult, r0.g> onResult = ((ListenerAdapter) this.target).source.onResult;
                // With no listener set, the result is dropped.
                if (onResult != null) {
                    onResult.invoke((NetResult) this.arg);
                    return;
                }
                return;
            case 7:
                // The adapter data is replaced before notifyChanged, and refreshing is cleared
                // only after the list is updated.
                List<ServerItem> items = AppUtils.toServerItems((List) this.arg, null);
                ((ServerListUpdateAction) this.target).owner.this$0.serverAdapter.getData().replace(items);
                ((ServerListUpdateAction) this.target).owner.this$0.serverAdapter.observable.notifyChanged();
                ((ServerListUpdateAction) this.target).owner.this$0.refreshing = false;
                return;
            case 8:
                // On success the draft is saved with true and both folders are emptied; on failure
                // it is saved with false and the HTTP code is shown.
                if (((NetResult) this.arg).isSuccessful()) {
                    FeedbackActivity feedbackActivity = ((FeedbackResultCallback) this.target).activity;
                    feedbackActivity.showErrorTip(feedbackActivity.successTip, null, null);
                    feedbackActivity.saveDraft(true);
                    String[] dirs = {FeedbackActivity.FEEDBACK_DIR, FeedbackActivity.ZIP_DIR};
                    // A failure to delete or create a folder is only printed; the loading views
                    // below are still hidden.
                    try {
                        // Clear the feedback folders, then create them again empty.
                        for (int i = 0; i < 2; i++) {
                            String dir = dirs[i];
                            File file = new File(dir);
                            if (file.exists()) {
                                FileUtils.INSTANCE.delete(file);
                            }
                        }
                        // Mkdirs also creates any missing parent folders.
                        for (int i = 0; i < 2; i++) {
                            String dir = dirs[i];
                            File folder = new File(dir);
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    FeedbackActivity failedActivity = ((FeedbackResultCallback) this.target).activity;
                    String feedbackDir = FeedbackActivity.FEEDBACK_DIR;
                    failedActivity.saveDraft(false);
                    FeedbackActivity errorActivity = ((FeedbackResultCallback) this.target).activity;
                    errorActivity.showErrorTip(errorActivity.errorTip, "Feedback Error: " + ((NetResult) this.arg).getHttpCode(), ((FeedbackResultCallback) this.target).activity.errorInfo);
                }
                // A null progressBar or layoutLoading ends run() with an exception before
                // isSubmitting is reset.
                ContentLoadingProgressBar contentLoadingProgressBar = ((FeedbackResultCallback) this.target).activity.progressBar;
                if (contentLoadingProgressBar == null) {
                    r0.n.b.g.i("progressBar");
                    throw null;
                }
                // If 500 ms or more have passed since startTime, or startTime is -1, the bar hides
                // at once; otherwise hiding is posted for the rest, e.g. 200 ms elapsed gives a
                // 300 ms delay. g is set after posting and checked first, so the delayed hide is
                // posted once.
                synchronized (contentLoadingProgressBar) {
                    contentLoadingProgressBar.i = true;
                    contentLoadingProgressBar.removeCallbacks(contentLoadingProgressBar.k);
                    contentLoadingProgressBar.h = false;
                    long currentTimeMillis = System.currentTimeMillis();
                    long startTime = contentLoadingProgressBar.f;
                    long elapsed = currentTimeMillis - startTime;
                    if (elapsed >= 500 || startTime == -1) {
                        contentLoadingProgressBar.setVisibility(8);
                    } else if (!contentLoadingProgressBar.g) {
                        contentLoadingProgressBar.postDelayed(contentLoadingProgressBar.j, 500 - elapsed);
                        contentLoadingProgressBar.g = true;
                    }
                }
                RelativeLayout relativeLayout = ((FeedbackResultCallback) this.target).activity.layoutLoading;
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(8);
                    ((FeedbackResultCallback) this.target).activity.isSubmitting = false;
                    return;
                }
                r0.n.b.g.i("layoutLoading");
                throw null;
            default:
                throw null;
        }
    }
}
