/*
 * Base of every row in the location tree list. A subclass gives its layout and binds its data in
 * onBindViewHolder. The item manager and parent group, which expanding and collapsing use, are set
 * from outside through the setters.
 */
package app.location.view.tree.item;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import adapter.list.BaseListController;
import app.location.view.tree.base.TreeViewHolder;

/**
 * One row of the tree list: it holds its data, binds its own view and knows its parent group.
 */
public abstract class TreeNode<D> {
    protected D data;
    @Nullable
    protected ExpandableItem parentItem;
    /**
     * ExpandableItem inserts and removes its children through this; when it is null, expanding
     * does nothing.
     */
    protected BaseListController<TreeNode> itemManager;

    public abstract int getLayoutId();

    /**
     * 0 lets TreeSpanSizeLookup ask getSpanSize(spanCount).
     */
    public int getSpanSize() {
        return 0;
    }

    public int getSpanSize(int spanCount) {
        // By default a row spans every column, for example all 3 of a 3-column grid.
        return spanCount;
    }

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    @Nullable
    public ExpandableItem getParentItem() {
        return parentItem;
    }

    public void setParentItem(@Nullable ExpandableItem parentItem) {
        this.parentItem = parentItem;
    }

    public BaseListController<TreeNode> getItemManager() {
        return itemManager;
    }

    public void setItemManager(BaseListController<TreeNode> itemManager) {
        this.itemManager = itemManager;
    }

    public void onBindViewHolder(@NonNull TreeViewHolder viewHolder) {
    }

    public void onClick(TreeViewHolder viewHolder) {
    }

    /**
     * Leaving outRect untouched gives the row no extra spacing.
     */
    public void getItemOffsets(@NonNull Rect outRect, RecyclerView.LayoutParams layoutParams, int position) {
    }
}
