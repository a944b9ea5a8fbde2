/*
 * Binds one row of the app lock list: a ConstraintLayout root with an icon image, an arrow image
 * and a title text. inflate looks each view up by id and hands them to the constructor. The
 * getters return the same objects under other names; for example, getIvItemAppLockStatus returns
 * the arrow image.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import unlimited.securevpn.freevpn.R;

public final class ItemBinding {
    @NonNull
    public final ImageView arrow;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ConstraintLayout rootView;
    /** rootView, under the name the holders read it by. */
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final TextView title;

    public ItemBinding(@NonNull ConstraintLayout rootView2, @NonNull ImageView icon2, @NonNull ImageView arrow2, @NonNull TextView value, @NonNull TextView title2) {
        this.rootView = rootView2;
        this.root = rootView2;
        this.icon = icon2;
        this.arrow = arrow2;
        this.title = title2;
    }

    // The names the app lock list reads (those of Android's view binding).
    @NonNull
    public ImageView getIvItemAppLockIcon() {
        return icon;
    }

    @NonNull
    public TextView getTvItemAppLockName() {
        return title;
    }

    @NonNull
    public ImageView getIvItemAppLockStatus() {
        return arrow;
    }

    @NonNull
    public static ItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_app_lock_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The arguments must follow the constructor order. Both text lookups are TextView, so the
        // compiler cannot catch a swap: item_title must stay last to land in the title field. A
        // missing id yields null in a @NonNull field.
        return new ItemBinding((ConstraintLayout) root, (ImageView) root.findViewById(R.id.item_icon), (ImageView) root.findViewById(R.id.item_arrow), (TextView) root.findViewById(R.id.item_value), (TextView) root.findViewById(R.id.item_title));
    }
}
