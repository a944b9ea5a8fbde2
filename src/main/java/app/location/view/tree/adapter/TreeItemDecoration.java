/*
 * Item decoration that lets each tree node set its own offsets. It clears the rectangle and then,
 * for a position inside the adapter, passes the rectangle, layout params and position to that
 * node.
 */
package app.location.view.tree.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.location.view.tree.item.TreeNode;

public class TreeItemDecoration extends RecyclerView.ItemDecoration {
    public final TreeAdapter adapter;

    public TreeItemDecoration(TreeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int viewType = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        // Clearing first matters because RecyclerView reuses the Rect; rows with no node, an
        // out-of-range position or an empty adapter get zero offsets.
        outRect.set(0, 0, 0, 0);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = layoutParams.getViewLayoutPosition();
        int count = adapter.getItemCount();
        if (adapter.getItemCount() == 0) {
            return;
        }
        adapter.validatePosition(position);
        if (position >= 0 && position < count) {
            TreeNode item = (TreeNode) adapter.getItem(position);
            if (item != null) {
                item.getItemOffsets(outRect, layoutParams, position);
            }
        }
    }

}
