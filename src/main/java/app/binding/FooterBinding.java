/*
 * Wraps the locked-list header layout: a LinearLayout root and one text view. The root is stored
 * twice, as rootView and root, and getTextViewHeader returns the same text field. Callers written
 * against either naming therefore reach the same view objects.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unlimited.securevpn.freevpn.R;

public final class FooterBinding {
    @NonNull
    public final LinearLayout rootView;
    /** rootView, under the name the holders read it by. */
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView text;

    public FooterBinding(@NonNull LinearLayout rootView2, @NonNull TextView text2) {
        this.rootView = rootView2;
        this.root = rootView2;
        this.text = text2;
    }

    /** The header text, under the name the app lock list reads. */
    @NonNull
    public TextView getTextViewHeader() {
        return text;
    }

    @NonNull
    public static FooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and only added to parent when attachToParent is true. A null parent
        // with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.item_locked_list_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FooterBinding((LinearLayout) root, (TextView) root.findViewById(R.id.header_text));
    }
}
