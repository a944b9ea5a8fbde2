/*
 * Holds a pattern screen's root, PatternLockView and title. It has no inflate method, so whoever
 * builds the layout must find the views and call the constructor with them.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.andrognito.patternlockview.PatternLockView;

public final class PatternBinding {
    @NonNull
    public final PatternLockView patternLock;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView title;

    public PatternBinding(@NonNull ConstraintLayout rootView2, @NonNull ImageView closeIcon, @NonNull PatternLockView patternLock2, @NonNull TextView titleText) {
        this.rootView = rootView2;
        this.patternLock = patternLock2;
        this.title = titleText;
    }
}
