package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the non-null views of a layout whose root is a ConstraintLayout.
 */
public final class ListBinding {
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * listContainer is accepted but not kept. Only rootView, closeButton, icon and list are
     * reachable.
     */
    public ListBinding(@NonNull ConstraintLayout rootView2, @NonNull ImageView closeButton2, @NonNull ImageView icon2, @NonNull LinearLayout listContainer, @NonNull RecyclerView list2) {
        this.rootView = rootView2;
        this.closeButton = closeButton2;
        this.icon = icon2;
        this.list = list2;
    }
}
