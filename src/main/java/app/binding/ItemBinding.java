package app.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ItemBinding {
    @NonNull
    public final ImageView arrow;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView title;

    /**
     * The TextView named value is not stored. title is the only text view kept, alongside icon and
     * arrow.
     */
    public ItemBinding(@NonNull ConstraintLayout rootView2, @NonNull ImageView icon2, @NonNull ImageView arrow2, @NonNull TextView value, @NonNull TextView title2) {
        this.rootView = rootView2;
        this.icon = icon2;
        this.arrow = arrow2;
        this.title = title2;
    }
}
