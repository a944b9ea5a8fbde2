/*
 * RecyclerView adapter for a tree list whose nodes bind themselves. It lazily creates one
 * DefaultItemManager that the nodes share. On attach it installs a per-node item decoration and,
 * for grid layouts, a span-size lookup that lets each node choose its width.
 */
package app.location.view.tree.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.location.view.tree.base.AbstractTreeAdapter;
import app.location.view.tree.base.TreeViewHolder;
import app.location.view.tree.item.TreeNode;
import adapter.list.BaseListController;
import adapter.list.ListAdapter;
import tools.soldelor.proxy.free.location.view.treerecyclerview.adpater.TreeRecyclerType;

public class TreeAdapter extends AbstractTreeAdapter<TreeNode> {

    public BaseListController<TreeNode> itemManager;
    public TreeRecyclerType treeType;
    /**
     * Built during field initialisation with this adapter, so the same decoration instance is
     * reused on every attach.
     */
    public RecyclerView.ItemDecoration itemDecoration = new TreeItemDecoration(this);

    public TreeAdapter(TreeRecyclerType treeType, Context context) {
        // A null type falls back to SHOW_DEFAULT, so treeType is never null after construction.
        if (treeType == null) {
            treeType = TreeRecyclerType.SHOW_DEFAULT;
        }
        this.treeType = treeType;
        this.context = context;
        getItemManager();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Removing first stops a reattached adapter from stacking a second copy of the decoration.
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(itemDecoration);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only grid layouts get the lookup; other layout managers keep their own sizing.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int spanCount = gridLayoutManager.getSpanCount();
            gridLayoutManager.setSpanSizeLookup(new TreeSpanSizeLookup(this, spanCount));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder0, int position) {
        TreeViewHolder viewHolder = (TreeViewHolder) holder0;
        TreeNode treeNode = getItem(position);
        if (treeNode != null) {
            // A node that already has a manager keeps it; only unset nodes receive the adapter's
            // shared one.
            if (treeNode.getItemManager() == null) {
                treeNode.setItemManager(getItemManager());
            }
            treeNode.onBindViewHolder(viewHolder);
        }
    }

    @Override
    public BaseListController<TreeNode> getItemManager() {
        // Because creation is lazy, every caller, including the constructor, receives the same
        // instance.
        if (itemManager == null) itemManager = new DefaultItemManager(this);

        return itemManager;
    }

    /**
     * The item manager under the names the list screen reads it by.
     */
    public BaseListController<TreeNode> getListAdapter() {
        return getItemManager();
    }

    public BaseListController<TreeNode> getSource() {
        return getItemManager();
    }

    /**
     * Inner class, so each instance is tied to its enclosing TreeAdapter; it adds nothing to
     * ListAdapter beyond the constructor.
     */
    public class DefaultItemManager extends ListAdapter<TreeNode> {
        public DefaultItemManager(AbstractTreeAdapter<TreeNode> adapter) {
            super(adapter);
        }

    }
}
