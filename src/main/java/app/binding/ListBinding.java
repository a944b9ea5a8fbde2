/*
 * Binds the app lock list screen: a ConstraintLayout root holding a close image, an icon image and
 * the RecyclerView of apps. inflate finds each view by id and passes them to the constructor in
 * its argument order. The getters expose the root, list, close image and icon under the names the
 * screen reads: getIvBack returns the close image and getIvChangePwd returns the icon.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import unlimited.securevpn.freevpn.R;

public final class ListBinding {
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final ConstraintLayout rootView;

    public ListBinding(@NonNull ConstraintLayout rootView2, @NonNull ImageView closeButton2, @NonNull ImageView icon2, @NonNull LinearLayout listContainer, @NonNull RecyclerView list2) {
        this.rootView = rootView2;
        this.closeButton = closeButton2;
        this.icon = icon2;
        this.list = list2;
    }

    // The names the app lock screen reads (those of Android's view binding).
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public RecyclerView getRecyclerViewAppLockList() {
        return list;
    }

    @NonNull
    public ImageView getIvBack() {
        return closeButton;
    }

    @NonNull
    public ImageView getIvChangePwd() {
        return icon;
    }

    @NonNull
    public static ListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added to parent only when asked; a null parent with attachToParent
        // true throws at addView.
        View root = inflater.inflate(R.layout.activity_app_lock_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Each cast runs now, so a layout view whose type differs fails here with
        // ClassCastException. The close and icon lookups are both ImageView, so their order
        // against the constructor is not checked by the compiler.
        return new ListBinding((ConstraintLayout) root, (ImageView) root.findViewById(R.id.list_close), (ImageView) root.findViewById(R.id.list_icon), (LinearLayout) root.findViewById(R.id.list_container), (RecyclerView) root.findViewById(R.id.list_recycler));
    }
}
