package app.binding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Keeps all three views it receives: the LinearLayout root, its text and its button.
 */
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
}
