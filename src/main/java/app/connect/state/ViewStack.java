/*
 * Hides views last-in first-out from a stack that callers fill. hideTopView pops until it meets a
 * visible view, hides it and returns true, and handle forwards to it.
 */
package app.connect.state;

import android.view.View;

import java.util.Stack;

import kotlin.jvm.internal.Intrinsics;

public final class ViewStack {
    public final Stack<View> views = new Stack<>();
    /**
     * Holds the view that hideTopView found, and the method clears it again after hiding that
     * view.
     */
    public View currentView;

    /** hideTopView, under the name the about screen calls it by. */
    public final boolean handle() {
        return hideTopView();
    }

    /** Hides the topmost visible view, dropping hidden ones popped on the way. */
    public final boolean hideTopView() {
        boolean z;
        if (this.views.empty()) {
            return false;
        }
        // Popped views are never pushed back. With bottom-to-top [A visible, B gone, C visible],
        // the first call hides C, the second drops B and hides A, and the third returns false.
        while (true) {
            z = true;
            if (!this.views.empty()) {
                Stack<View> stack = this.views;
                View pop = stack.pop();
                Intrinsics.checkNotNullExpressionValue(pop, "view");
                View view = pop;
                if (view.getVisibility() == 0) {
                    this.currentView = view;
                    break;
                }
            } else {
                this.currentView = null;
                break;
            }
        }
        View view2 = this.currentView;
        if (view2 == null) {
            return false;
        }
        if (view2 != null) {
            view2.setVisibility(8);
            this.currentView = null;
            return z;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
