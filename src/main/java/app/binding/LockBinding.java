/*
 * Binds the lock overlay layout: an avatar image, a title and a PatternLockView from the pattern
 * lock library, inside a ConstraintLayout root. inflate looks the views up by id and passes them
 * in constructor order. The two-argument inflate forms work as in the other bindings here.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.andrognito.patternlockview.PatternLockView;

import unlimited.securevpn.freevpn.R;

public final class LockBinding {
    @NonNull
    public final AppCompatImageView avatar;
    @NonNull
    public final PatternLockView patternLock;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView title;

    public LockBinding(@NonNull ConstraintLayout rootView2, @NonNull AppCompatImageView avatar2, @NonNull ConstraintLayout centerContainer, @NonNull PatternLockView patternLock2, @NonNull TextView titleText) {
        this.rootView = rootView2;
        this.avatar = avatar2;
        this.patternLock = patternLock2;
        this.title = titleText;
    }

    @NonNull
    public static LockBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached and added to parent only when attachToParent is true. In
        // that case parent must be non-null.
        View root = inflater.inflate(R.layout.layout_lock_overlay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The casts run at inflate, so a view type that differs from these fails at once with
        // ClassCastException.
        return new LockBinding((ConstraintLayout) root, (AppCompatImageView) root.findViewById(R.id.lock_avatar), (ConstraintLayout) root.findViewById(R.id.lock_center), (PatternLockView) root.findViewById(R.id.lock_pattern), (TextView) root.findViewById(R.id.lock_title));
    }
}
