/*
 * Holds one small deferred job, with its receiver and input, as a Runnable that can be posted to a
 * Handler or an executor. AsyncRunner.runOnMainThread posts case 4 to the main-thread handler. The
 * other cases complete a coroutine from a ListenableFuture, show a toast, report a stored version,
 * resume a coroutine, return to the splash screen, forward a network result, or refresh the server
 * list and the feedback screen. All three fields are final and are set only in the constructor.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;
import com.google.common.util.concurrent.ListenableFuture;

import app.account.AccountManager;
import app.util.AppUtils;
import app.protocol.ui.FeedbackResultCallback;
import app.main.shared.core.home.page.NoPreloadActivity;
import app.upload.ListenerAdapter;
import app.location.choice.ServerListUpdateAction;
import app.location.view.tree.item.TreeNode;
import lib.common.base.ToastHelper;
import app.util.FileUtils;
import net.jalvovia.client.NetResult;
import app.version.AppPrefs;
import app.version.DefaultAppConfigPrefs;
import app.version.VersionListener;
import tools.soldelor.proxy.free.ad.AdActivity;
import tools.soldelor.proxy.free.base.APP;
import tools.soldelor.proxy.free.home.ui.SplashActivity;
import tools.soldelor.proxy.free.slide.FeedbackActivity;
import tools.nownetmobi.proxy.free.tools.applock.ui.permissions.LockerPermissionsActivity;
import tools.nownetmobi.proxy.free.tools.remover.EraserChooseActivity;

/** Runnable that performs one of several small tasks, selected by {@link #id}, on {@link #target} and {@link #arg}. */
public final class DispatchTask implements Runnable {
    /**
     * The receiver of the job; its expected type depends on id, and a wrong type fails with
     * ClassCastException in run.
     */
    public final Object target;
    /**
     * Cases 0 through 8 are handled; any other value makes run throw a NullPointerException.
     */
    public final int id;
    public final Object arg;

    /**
     * Parameter order is id, target, arg; for example, AsyncRunner passes (4, action, heldObject).
     */
    public DispatchTask(int id, Object target, Object arg) {
        this.id = id;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        int which = this.id;
        // Stays null when the app has no current activity reference, so every instanceof test in
        // case 5 is false and the splash screen still opens.
        Object current = null;
        switch (which) {
            case 0:
                // Completes the continuation with the outcome of the future.
                CancellableContinuation continuation = (CancellableContinuation) this.target;
                ListenableFuture future = (ListenableFuture) this.arg;
                try {
                    // Future.get blocks until the future finishes; a success value is passed
                    // straight to resumeWith as the continuation's result.
                    Object value = future.get();
                    continuation.resumeWith(value);
                    return;
                } catch (Throwable error) {
                    // get wraps a failure of the computation in ExecutionException, so the cause
                    // is unwrapped, and an error with no cause is used as is; for example,
                    // ExecutionException(IOException) fails the continuation with the IOException.
                    Throwable cause = error.getCause();
                    if (cause == null) {
                        cause = error;
                    }
                    // The cancellation test is on the thrown error, not on its cause, because get
                    // throws CancellationException directly for a cancelled future; any other
                    // error becomes a failure Result, which the suspended caller sees as a thrown
                    // exception.
                    if (error instanceof CancellationException) {
                        ((CancellableContinuation) this.target).cancel(cause);
                        return;
                    } else {
                        ((CancellableContinuation) this.target).resumeWith(ResultKt.createFailure(cause));
                        return;
                    }
                }
            case 1:
                // Uses the application context, so the toast needs no live activity.
                Context applicationContext = ((ToastHelper) this.target).mApp.getApplicationContext();
                String str = (String) this.arg;
                Toast.makeText(applicationContext, str, Toast.LENGTH_SHORT).show();
                return;
            case 2:
                VersionListener versionListener = (VersionListener) this.arg;
                DefaultAppConfigPrefs prefs = (DefaultAppConfigPrefs) this.target;
                // A null prefs fails here with NullPointerException before the listener is called.
                Objects.requireNonNull(prefs);
                // The stored "old_version" integer is read through AppPrefs and handed to the
                // listener.
                versionListener.onVersionChanged(AppPrefs.getIntDefault(prefs, "old_version", 0, 2, null));
                return;
            case 3:
                CancellableContinuation waiting = (CancellableContinuation) this.arg;
                // Resumes the waiting continuation with Unit on the current thread, skipping
                // another dispatch through target.
                waiting.resumeUndispatched((CoroutineDispatcher) this.target, Unit.INSTANCE);
                return;
            // Calls the function in target with arg; from runOnMainThread, arg is the object
            // already read from the weak holder, so it stays strongly held until the task runs.
            case 4:
                ((Function1) this.target).invoke(this.arg);
                return;
            case 5:
                // Returns to the splash screen unless the current activity is one that must not be interrupted.
                WeakReference<Activity> reference = APP.Companion.getInstance().currentActivityRef;
                if (reference != null) {
                    current = reference.get();
                }
                if ((current instanceof SplashActivity) || (current instanceof FeedbackActivity) || (current instanceof AdActivity) || (current instanceof LockerPermissionsActivity) || (current instanceof com.google.android.gms.ads.AdActivity) || (current instanceof AudienceNetworkActivity) || (current instanceof EraserChooseActivity) || (current instanceof EraserActivity) || (current instanceof CreateCollageActivity)) {
                    return;
                }
                // Throws NullPointerException if the account manager singleton is absent, before
                // any intent is built.
                Objects.requireNonNull(AccountManager.getInstance());
                // key_back_app is always put as true, while key_preload_ad is put, as false, only
                // when arg is a NoPreloadActivity.
                Intent intent = new Intent((Activity) this.arg, SplashActivity.class);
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
                // When the source has no onResult callback, the result is dropped.
                Function1<NetResult, Unit> onResult = ((ListenerAdapter) this.target).source.getOnResult();
                if (onResult != null) {
                    onResult.invoke((NetResult) this.arg);
                    return;
                }
                return;
            case 7:
                // The items are replaced before notifyDataSetChanged, so the redraw shows the new
                // list, and the busy flag is cleared only after that.
                List<TreeNode> items = AppUtils.convertToTreeItems((List) this.arg, null);
                ((ServerListUpdateAction) this.target).host.getActivity().adapter.getItemManager().setItems(items);
                ((ServerListUpdateAction) this.target).host.getActivity().adapter.notifyDataSetChanged();
                ((ServerListUpdateAction) this.target).host.getActivity().setNavigationBusy(false);
                return;
            case 8:
                // The success path shows successTip through the same showErrorTip method that the
                // failure path uses with errorTip.
                if (((NetResult) this.arg).isSuccessful()) {
                    FeedbackActivity feedbackActivity = ((FeedbackResultCallback) this.target).activity;
                    feedbackActivity.showErrorTip(feedbackActivity.successTip, null, null);
                    // true is passed here, and false in the failure branch.
                    feedbackActivity.saveDraft(true);
                    String[] dirs = {FeedbackActivity.FEEDBACK_DIR, FeedbackActivity.ZIP_DIR};
                    try {
                        // Clear the feedback folders, then create them again empty.
                        for (int i = 0; i < 2; i++) {
                            String dir = dirs[i];
                            File file = new File(dir);
                            if (file.exists()) {
                                FileUtils.delete(file);
                            }
                        }
                        for (int i = 0; i < 2; i++) {
                            String dir = dirs[i];
                            File folder = new File(dir);
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception ends the folder steps, but the progress bar and loading
                        // layout are still hidden below.
                        e.printStackTrace();
                    }
                } else {
                    FeedbackActivity failedActivity = ((FeedbackResultCallback) this.target).activity;
                    String feedbackDir = FeedbackActivity.FEEDBACK_DIR;
                    failedActivity.saveDraft(false);
                    FeedbackActivity errorActivity = ((FeedbackResultCallback) this.target).activity;
                    // The message appends the HTTP code, so a 500 response shows "Feedback Error:
                    // 500".
                    errorActivity.showErrorTip(errorActivity.errorTip, "Feedback Error: " + ((NetResult) this.arg).getHttpCode(), ((FeedbackResultCallback) this.target).activity.errorInfo);
                }
                // A missing progress bar or loading layout ends the task with a
                // NullPointerException, after the tip and draft steps have already run.
                ContentLoadingProgressBar contentLoadingProgressBar = ((FeedbackResultCallback) this.target).activity.progressBar;
                if (contentLoadingProgressBar == null) {
                    throw null;
                }
                // If 500 ms or more have passed since startTime, or startTime is -1, the bar hides
                // at once; otherwise hiding is posted for the rest, e.g. 200 ms elapsed gives a
                // 300 ms delay (ContentLoadingProgressBar.hide).
                contentLoadingProgressBar.hide();
                RelativeLayout relativeLayout = ((FeedbackResultCallback) this.target).activity.layoutLoading;
                if (relativeLayout != null) {
                    // 8 is View.GONE, so the loading layout takes no space; isSubmitting is reset
                    // only when the layout exists.
                    relativeLayout.setVisibility(8);
                    ((FeedbackResultCallback) this.target).activity.isSubmitting = false;
                    return;
                }
                throw null;
            default:
                // An unknown id throws a NullPointerException.
                throw null;
        }
    }
}
