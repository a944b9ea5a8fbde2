/*
 * Binds the create-pattern screen: a RelativeLayout root with an icon, the PatternLockView and a
 * title. inflate looks each of these up by id from the activity_create_pattern layout and passes
 * them to the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.andrognito.patternlockview.PatternLockView;

import unlimited.securevpn.freevpn.R;

public final class PatternScreenBinding {
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final PatternLockView patternLock;
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final TextView title;

    public PatternScreenBinding(@NonNull RelativeLayout rootView2, @NonNull AppCompatImageView icon2, @NonNull RelativeLayout pageHeader, @NonNull PatternLockView patternLock2, @NonNull TextView titleText) {
        this.rootView = rootView2;
        this.icon = icon2;
        this.patternLock = patternLock2;
        this.title = titleText;
    }

    @NonNull
    public static PatternScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PatternScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; when attachToParent is true, the view is added here, and a null
        // parent then throws.
        View root = inflater.inflate(R.layout.activity_create_pattern, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Every lookup's cast runs at inflate, including the page_header one, so a type mismatch
        // at any of these ids fails immediately rather than on first use.
        return new PatternScreenBinding((RelativeLayout) root, (AppCompatImageView) root.findViewById(R.id.pattern_icon), (RelativeLayout) root.findViewById(R.id.page_header), (PatternLockView) root.findViewById(R.id.pattern_lock_view), (TextView) root.findViewById(R.id.pattern_title));
    }
}
