package lib.common.base;

import android.app.Application;

/**
 * Holds the application whose context shows toasts (see DispatchTask kind 1).
 */
public final class ToastHelper {
    public final Application mApp;

    public ToastHelper(Application app) {
        this.mApp = app;
    }
}
