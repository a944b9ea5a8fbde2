/*
 * Grid span lookup that lets each tree node pick how many columns it spans. It falls back to the
 * full row width when the list is empty, the position is out of range, or the node gives no size.
 * The adapter must be a TreeAdapter, since it is cast to one to read items.
 */
package app.location.view.tree.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.Objects;

import app.location.view.tree.base.AbstractTreeAdapter;
import app.location.view.tree.item.TreeNode;
import adapter.list.BaseListController;

public final class TreeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final AbstractTreeAdapter<TreeNode> adapter;
    public final int spanCount;

    public TreeSpanSizeLookup(AbstractTreeAdapter<TreeNode> adapter, int spanCount) {
        this.adapter = adapter;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        int itemCount = adapter.getItemCount();
        if (itemCount == 0) {
            return spanCount;
        } else {
            BaseListController itemManager = adapter.getItemManager();
            Objects.requireNonNull(itemManager);
            if (position >= 0 && position < itemCount) {
                TreeNode item = ((TreeAdapter) adapter).getItem(position);
                // A null node counts as size 0 here, which then leads to the full span count.
                int spanSize = item == null ? 0 : item.getSpanSize();
                if (spanSize != 0) {
                    return spanSize;
                } else {
                    // Second attempt, with spanCount offered as the default. With spanCount 4, a
                    // node whose getSpanSize() is 0 and whose getSpanSize(4) returns 2 spans 2
                    // columns; a 0 answer gives 4.
                    int defaultSpanSize = spanCount;
                    item = ((TreeAdapter) adapter).getItem(position);
                    if (item != null) {
                        defaultSpanSize = item.getSpanSize(defaultSpanSize);
                    }
                    if (defaultSpanSize == 0) {
                        return spanCount;
                    } else {
                        return defaultSpanSize;
                    }
                }
            } else {
                return spanCount;
            }
        }
    }
}
