/*
 * RecyclerView holder that keeps a FooterBinding and uses its root view as the item view.
 */
package app.tool.holder;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import app.binding.FooterBinding;

public final class AppItemViewHolder extends RecyclerView.ViewHolder {
    public final FooterBinding binding;

    public AppItemViewHolder(@NotNull FooterBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
