/*
 * Runnable that does nothing for kind 0, which is the shared INSTANCE, and shows a short toast
 * with a fixed error message for kind 1; any other kind throws a NullPointerException.
 */
package unnamed;

import android.widget.Toast;

import com.matrix.framework.DarkmagicApplication;

import tools.soldelor.proxy.free.base.APP;

public final class ErrorToast implements Runnable {
    public final int kind;
    public static final ErrorToast INSTANCE;

    public ErrorToast(final int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        if (kind == 0) {
            return;
        }
        if (kind != 1) {
            throw null;
        }
        final int initialState = APP.INITIAL_STATE;
        // Uses the application context, so no activity is needed.
        Toast.makeText(DarkmagicApplication.getAppContext(), "发生了错误", Toast.LENGTH_SHORT).show();
    }

    static {
        // The shared instance is the no-op kind, for places that need a Runnable but no work.
        INSTANCE = new ErrorToast(0);
    }
}
