/*
 * Callback for long presses on tree rows; its result becomes the view's long-click return value.
 */
package app.location.view.tree.base;

import androidx.annotation.NonNull;

public interface OnItemLongClickListener {
    boolean onItemLongClick(@NonNull TreeViewHolder viewHolder, int itemPosition);
}
