/*
 * Forwards a long press on a tree row to the adapter's long-click listener, together with the
 * holder and its position.
 */
package app.location.view.tree.adapter;

import android.view.View;

import app.location.view.tree.base.TreeViewHolder;

public class TreeItemLongClickListener implements View.OnLongClickListener {
    public final TreeAdapter adapter;
    public final TreeViewHolder viewHolder;

    public TreeItemLongClickListener(TreeAdapter adapter, TreeViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onLongClick(View v) {
        // The position is passed on unchanged, so it can be RecyclerView.NO_POSITION.
        int position = adapter.validatePosition(viewHolder.getAdapterPosition());
        if (adapter.itemLongClickListener != null) {
            return adapter.itemLongClickListener.onItemLongClick(viewHolder, position);
        }
        // Without a listener, the press is reported as not consumed.
        return false;
    }
}
