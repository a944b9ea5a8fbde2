package adapter.headerfooter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The type Extra view holder.
 */
public class ExtraViewHolder extends RecyclerView.ViewHolder {
    /**
     * Instantiates a new Extra view holder.
     *
     * @param view the view
     */
    public ExtraViewHolder(HeaderFooterAdapter adapter, View view) {
        // The adapter argument is not kept; the prebuilt view is used as is.
        super(view);
    }
}
