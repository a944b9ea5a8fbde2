/*
 * Base RecyclerView adapter for tree nodes. A node's layout id serves as its view type, so
 * onCreateViewHolder inflates that layout and wires click and long-click listeners to it. The item
 * list is created lazily, so counts and lookups work before any data is set. Subclasses supply the
 * item manager; several methods cast this to TreeAdapter, so the concrete adapter must be one.
 */
package app.location.view.tree.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.location.view.tree.adapter.TreeAdapter;
import app.location.view.tree.adapter.TreeItemClickListener;
import app.location.view.tree.adapter.TreeItemLongClickListener;
import app.location.view.tree.item.TreeNode;
import adapter.list.BaseListController;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class AbstractTreeAdapter<T> extends RecyclerView.Adapter {
    public Context context;
    public List<T> items;
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;

    public abstract BaseListController<T> getItemManager();

    @Override
    public int getItemViewType(int position) {
        TreeNode treeNode = (TreeNode) ((TreeAdapter) this).getItem(position);
        // A missing node gives view type 0, the same value as TreeViewHolder.DEFAULT_TYPE.
        return treeNode == null ? 0 : treeNode.getLayoutId();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int layoutId) {
        View view;
        try {
            // attachToRoot is false because RecyclerView adds the view itself.
            view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        } catch (Resources.NotFoundException e) {
            // fall back to an empty view when the layout resource is missing
            view = new View(parent.getContext());
        }
        TreeViewHolder viewHolder = new TreeViewHolder(view);
        // A view that already has a click handler keeps it, and TreeItemClickListener is not
        // installed on it; the long-click listener is always set.
        if (!view.hasOnClickListeners()) {
            view.setOnClickListener(new TreeItemClickListener((TreeAdapter) this, viewHolder));
        }

        view.setOnLongClickListener(new TreeItemLongClickListener((TreeAdapter) this, viewHolder));
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // getItems never returns null, so an adapter with no data reports 0.
        return getItems().size();
    }

    /**
     * Only checks that the item manager exists, throwing NullPointerException if it does not, and
     * returns the position unchanged.
     */
    public int validatePosition(int position) {
        BaseListController itemManager = getItemManager();
        Objects.requireNonNull(itemManager);
        return position;
    }

    @Nullable
    public T getItem(int position) {
        List<T> items = getItems();
        // Negative or too-large positions, including RecyclerView.NO_POSITION, yield null rather
        // than throwing.
        return items != null && position < items.size() && position >= 0 ? getItems().get(position) : null;
    }

    public List<T> getItems() {
        if (items == null) {
            items = new ArrayList();
        }
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        itemLongClickListener = longClickListener;
    }
}
