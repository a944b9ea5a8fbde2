package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Keeps both views it receives: the LinearLayout root and its text.
 */
public final class FooterBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView text;

    public FooterBinding(@NonNull LinearLayout rootView2, @NonNull TextView text2) {
        this.rootView = rootView2;
        this.text = text2;
    }
}
