package app.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.andrognito.patternlockview.PatternLockView;

public final class LockBinding {
    @NonNull
    public final AppCompatImageView avatar;
    @NonNull
    public final PatternLockView patternLock;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView title;

    /**
     * Of the five views passed in, only centerContainer is not kept. avatar, patternLock, title
     * and rootView remain reachable.
     */
    public LockBinding(@NonNull ConstraintLayout rootView2, @NonNull AppCompatImageView avatar2, @NonNull ConstraintLayout centerContainer, @NonNull PatternLockView patternLock2, @NonNull TextView titleText) {
        this.rootView = rootView2;
        this.avatar = avatar2;
        this.patternLock = patternLock2;
        this.title = titleText;
    }
}
