/*
 * Runnable whose kind picks one small task and whose payload carries the state that task needs.
 * The tasks complete a synchronous call, stamp a check time, report results to callbacks, update
 * the choice and cleaning screens, or reset a tap counter. Kinds 0, 1, 3 and 4 only check that the
 * payload has the expected type and is not null. Kinds outside 0 to 11 throw a
 * NullPointerException.
 */
package unnamed;

import android.widget.Button;
import android.widget.RelativeLayout;

import com.matrix.framework.DarkmagicApplication;

import java.util.Objects;

import app.protocol.ui.LogTapListener;
import app.location.choice.ChoiceStopListener;
import app.location.choice.DelayedHideTask;
import app.splash.actions.MainPresenter;
import app.connect.speedtest.ConnectResultHandler;
import app.connect.speedtest.ProbeLauncher;
import lib.framework.core.task.SyncCall;
import app.version.VersionListener;
import app.vpn.connect.ConnectionCallback;
import tools.soldelor.proxy.free.base.APP;
import tools.soldelor.proxy.free.location.ui.ChoiceActivity;

import unlimited.securevpn.freevpn.R;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object payload;

    public TaskRunnable(final int kind, final Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // A payload of another type fails with ClassCastException and a null one with
                // NullPointerException; nothing else happens.
                Objects.requireNonNull((DarkmagicApplication) ((VersionListener) this.payload));
                return;
            case 1:
                Objects.requireNonNull((DarkmagicApplication) ((VersionListener) this.payload));
                return;
            case 2:
                SyncCall call = (SyncCall) this.payload;
                try {
                    // The finally block releases the lock even when func throws, so whatever waits
                    // on it is not left blocked; in that case result.element keeps its old value.
                    call.result.element = call.func.invoke(call.arg);
                    return;
                } finally {
                    ((SyncCall) this.payload).lock.release();
                }
            case 3:
                Objects.requireNonNull((MainPresenter) (ConnectionCallback) this.payload);
                return;
            case 4:
                Objects.requireNonNull((MainPresenter) (ConnectionCallback) this.payload);
                return;
            case 5:
                ((APP.ActivityTracker) this.payload).outer.lastCheckTime = System.currentTimeMillis();
                return;
            // Both probe cases call the callback with null as the first argument; only the second
            // value differs.
            case 6:
                ((ProbeLauncher) this.payload).callback.invoke(null, 10040);
                return;
            case 7:
                ((ConnectResultHandler) this.payload).launcher.callback.invoke(null, 4);
                return;
            case 8:
                RelativeLayout layout = (RelativeLayout) ((ChoiceStopListener) this.payload).activity.findCachedView(R.id.layout_loading);
                // The loading overlay is hidden (8 is View.GONE) before the reconnect task starts.
                layout.setVisibility(8);
                ((ChoiceStopListener) this.payload).reconnectTask.execute();
                return;
            case 9:
                DelayedHideTask delayedHideTask = (DelayedHideTask) this.payload;
                ChoiceActivity activity = delayedHideTask.activity;
                boolean resetOnEnd = delayedHideTask.resetOnEnd;
                int selectedIndex = ChoiceActivity.selectedIndex;
                // Re-sorts the country list with false as the first flag and the task's resetOnEnd
                // as the second.
                activity.sortCountries(false, resetOnEnd);
                return;
            case 10:
                ((LogTapListener) this.payload).tapCount.element = 0;
                return;
            case 11:
                Button button = (Button) ((CleanResultTask) this.payload).outer.findCachedView(R.id.btn_clean);
                // 0 is View.VISIBLE; the clean button reappears labelled with the OK string.
                button.setVisibility(0);
                Button button2 = (Button) ((CleanResultTask) this.payload).outer.findCachedView(R.id.btn_clean);
                button2.setText(((CleanResultTask) this.payload).outer.getString(R.string.ok));
                return;
            default:
                throw null;
        }
    }
}
