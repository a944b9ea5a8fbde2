package adapter.list;

import java.util.List;

import app.location.view.tree.base.AbstractTreeAdapter;

public abstract class BaseListController<T> {
    public AbstractTreeAdapter<T> controller;

    public BaseListController(AbstractTreeAdapter<T> controller) {
        this.controller = controller;
    }

    /**
     * Subclasses call this after changing the controller's items so observers see the change.
     */
    public void refresh() {
        controller.notifier.notifyChanged();
    }


    /**
     * Sets the list items
     *
     * @param items the new items
     */
    public abstract void setItems(final List<T> items);
}
