/*
 * Holds the three views of the usage access dialog layout, a LinearLayout root, its text and its
 * button, as typed fields. The views come from a lookup by id rather than from repeated searches
 * by callers. The one-argument inflate builds the tree detached; the three-argument form can also
 * add it to a parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import unlimited.securevpn.freevpn.R;

public final class DialogBinding {
    @NonNull
    public final AppCompatButton button;
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final AppCompatTextView text;

    public DialogBinding(@NonNull LinearLayout rootView2, @NonNull AppCompatTextView text2, @NonNull AppCompatButton button2) {
        this.rootView = rootView2;
        this.text = text2;
        this.button = button2;
    }

    @NonNull
    public static DialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is always inflated detached, and then added here only on request. When
        // attachToParent is true, parent must be non-null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.dialog_usage_access, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogBinding((LinearLayout) root, (AppCompatTextView) root.findViewById(R.id.dialog_text), (AppCompatButton) root.findViewById(R.id.dialog_button));
    }
}
