package app.location.view.tree.item;

import androidx.annotation.Nullable;

import java.util.List;

import adapter.list.BaseListController;
import app.location.view.tree.base.TreeViewHolder;
import app.util.AppUtils;
import tools.soldelor.proxy.free.location.view.treerecyclerview.adpater.TreeRecyclerType;

/**
 * A tree row with children. Expanding inserts the visible children right after the row in the item
 * manager; collapsing removes them again.
 */
public abstract class ExpandableItem<D> extends TreeNode<D> {
    protected List<TreeNode> child;
    protected boolean isExpand;

    /**
     * The children are built from the data each time it is set.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void setData(D data) {
        super.setData(data);
        child = (List<TreeNode>) initChildList(data);
    }

    @Nullable
    public abstract List<? extends TreeNode> initChildList(@Nullable D data);

    @Nullable
    public List<TreeNode> getChild() {
        return child;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Does nothing when the state is already the one asked for.
     */
    public final void setExpand(boolean expand, @Nullable TreeViewHolder viewHolder) {
        if (expand == isExpand) {
            return;
        }
        isExpand = expand;
        if (expand) {
            onExpand(viewHolder);
        } else {
            onCollapse(viewHolder);
        }
    }

    public void onExpand(@Nullable TreeViewHolder viewHolder) {
        BaseListController<TreeNode> itemManager = getItemManager();
        if (itemManager == null) {
            return;
        }
        int position = itemManager.getItemPosition(this);
        if (position < 0) {
            return;
        }
        itemManager.addItems(position + 1, AppUtils.expandChildren(this, TreeRecyclerType.SHOW_EXPAND));
    }

    public void onCollapse(@Nullable TreeViewHolder viewHolder) {
        BaseListController<TreeNode> itemManager = getItemManager();
        if (itemManager == null) {
            return;
        }
        itemManager.removeItems(AppUtils.expandChildren(this, TreeRecyclerType.SHOW_EXPAND));
    }

    /**
     * Returning true keeps a child's tap from being handled.
     */
    public boolean onInterceptClick(TreeNode child) {
        return false;
    }
}
