/*
 * List controller for a TreeAdapter. setItems replaces the adapter's items and addItems appends to
 * them. When the adapter has a treeType, the given nodes go through AppUtils.expandTree with that
 * type; otherwise they are copied as given.
 */
package adapter.list;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import app.util.AppUtils;
import app.location.view.tree.adapter.TreeAdapter;
import app.location.view.tree.base.AbstractTreeAdapter;
import app.location.view.tree.item.TreeNode;

/**
 * Adapter
 *
 * @param <T> the type
 */
public abstract class ListAdapter<T> extends BaseListController<T> {

    /**
     * Instantiates a new Adapter.
     *
     */
    public ListAdapter(AbstractTreeAdapter<T> controller) {
        super(controller);
    }

    @Override
    public void setItems(final List<T> newData) {
        // A null list leaves the current items untouched, unlike an empty list.
        if (newData == null) {
            return;
        }

        // The cast requires the controller to be a TreeAdapter; any other AbstractTreeAdapter
        // throws ClassCastException.
        TreeAdapter treeAdapter = (TreeAdapter) controller;
        Objects.requireNonNull(treeAdapter);
        // The old items always go, so an empty list empties the shown list.
        treeAdapter.getItems().clear();
        if (!newData.isEmpty()) {
            treeAdapter.getItems().clear();
            if(treeAdapter.treeType != null){
                treeAdapter.getItems().addAll(AppUtils.expandTree((List<TreeNode>) newData, treeAdapter.treeType));
            }else if (!newData.isEmpty()) {
                treeAdapter.getItems().clear();
                treeAdapter.getItems().addAll((Collection<? extends TreeNode>) newData);
            }

        }
        refresh();

    }



    /**
     * Top-level items are added with their expanded children, as setItems does.
     */
    @Override
    public void addItems(final List<? extends T> items) {
        TreeAdapter treeAdapter = (TreeAdapter) controller;
        // With a null list or no treeType, the base class's plain append is used, and that append
        // ignores a null list.
        if (items == null || treeAdapter.treeType == null) {
            super.addItems(items);
            return;
        }
        treeAdapter.getItems().addAll(AppUtils.expandTree((List<TreeNode>) items, treeAdapter.treeType));
        refresh();
    }

    public List<T> getItems() {
        return controller.getItems();
    }


}
