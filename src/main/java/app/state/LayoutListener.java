/*
 * One-shot global layout listener that runs a callback after the view's next layout pass.
 */
package app.state;

import android.view.View;
import android.view.ViewTreeObserver;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View view;
    public final kotlin.jvm.functions.Function0 callback;

    // Fires once: detaches itself before running the callback.
    @Override
    public void onGlobalLayout() {
        // Removing the listener first stops later layout passes, including any the callback
        // triggers, from running the callback again.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        callback.invoke();
    }

    public LayoutListener(View view, kotlin.jvm.functions.Function0 callback) {
        this.view = view;
        this.callback = callback;
    }

}
