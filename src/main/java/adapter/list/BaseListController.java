/*
 * Holds a tree adapter and edits its item list in place, then redraws the whole list with
 * notifyDataSetChanged after each change. Subclasses decide how setItems fills the list.
 */
package adapter.list;

import java.util.List;

import app.location.view.tree.base.AbstractTreeAdapter;

public abstract class BaseListController<T> {
    public AbstractTreeAdapter<T> controller;

    public BaseListController(AbstractTreeAdapter<T> controller) {
        this.controller = controller;
    }

    public void refresh() {
        controller.notifyDataSetChanged();
    }


    /**
     * Sets the list items
     *
     * @param items the new items
     */
    public abstract void setItems(final List<T> items);

    public AbstractTreeAdapter<T> getAdapter() {
        return controller;
    }

    /**
     * -1 when the item is not in the list.
     */
    public int getItemPosition(T item) {
        return controller.getItems().indexOf(item);
    }

    public void addItems(List<? extends T> items) {
        if (items == null) {
            return;
        }
        // A null list is ignored, while an empty one still triggers a refresh.
        controller.getItems().addAll(items);
        refresh();
    }

    public void addItems(int position, List<? extends T> items) {
        // A position outside 0..size makes addAll throw IndexOutOfBoundsException.
        if (items == null || items.isEmpty()) {
            return;
        }
        controller.getItems().addAll(position, items);
        refresh();
    }

    public void removeItems(List<? extends T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // removeAll drops every element equal to one in items, duplicates included.
        controller.getItems().removeAll(items);
        refresh();
    }
}
