/*
 * RecyclerView holder for one app-lock row. It keeps the ItemBinding, whose root view becomes the
 * item view, and an optional callback taking the row's AppLockItemViewState.
 */
package app.tool.holder;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.applock.list.AppLockItemViewState;
import app.binding.ItemBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AppLockViewHolder extends RecyclerView.ViewHolder {
    public final ItemBinding binding;
    public final Function1<AppLockItemViewState, Unit> onItemClick;

    @SuppressWarnings("unchecked")
    public AppLockViewHolder(@NotNull ItemBinding binding,
            @Nullable Function1<? super AppLockItemViewState, Unit> onItemClick) {
        super(binding.root);
        this.binding = binding;
        // The cast only drops the "? super" wildcard to store a fixed type. A null callback is
        // kept as null, and ToolClickListener checks for it before calling.
        this.onItemClick = (Function1<AppLockItemViewState, Unit>) onItemClick;
    }
}
