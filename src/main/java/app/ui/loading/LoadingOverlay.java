/*
 * Shows a loading view by inflating layout_loading and adding it to the container given at
 * construction; showLoading is a second name for show.
 */
package app.ui.loading;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.jetbrains.annotations.NotNull;

import unlimited.securevpn.freevpn.R;

public final class LoadingOverlay {
    public View loadingView;
    public final ViewGroup loadingContainer;

    public LoadingOverlay(@NotNull ViewGroup viewGroup) {
        this.loadingContainer = viewGroup;
    }

    /** The container, under the name the upgrade check reads it by. */
    @NotNull
    public final ViewGroup getContainer() {
        return loadingContainer;
    }

    /** show, under the name the about screen calls it by. */
    public final void showLoading(@NotNull Context context) {
        show(context);
    }

    public final void show(@NotNull Context context) {
        // Each call inflates and adds a new view, and loadingView keeps only the latest one.
        View inflate = View.inflate(context, R.layout.layout_loading, null);
        this.loadingView = inflate;
        if ((this.loadingContainer instanceof ConstraintLayout) && inflate != null) {
            // In a ConstraintLayout the view gets -1 by -1 (match parent), so it covers the whole
            // container.
            inflate.setLayoutParams(new ConstraintLayout.LayoutParams(-1, -1));
        }
        this.loadingContainer.addView(this.loadingView);
    }
}
