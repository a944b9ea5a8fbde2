package app.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.andrognito.patternlockview.PatternLockView;

public final class PatternScreenBinding {
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final PatternLockView patternLock;
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final TextView title;

    /**
     * pageHeader is not stored. The root here is a RelativeLayout, unlike the ConstraintLayout
     * roots of PatternBinding and LockBinding.
     */
    public PatternScreenBinding(@NonNull RelativeLayout rootView2, @NonNull AppCompatImageView icon2, @NonNull RelativeLayout pageHeader, @NonNull PatternLockView patternLock2, @NonNull TextView titleText) {
        this.rootView = rootView2;
        this.icon = icon2;
        this.patternLock = patternLock2;
        this.title = titleText;
    }
}
