package tools.soldelor.proxy.free.location.view.treerecyclerview.base;

/**
 * Data whose tree item class is looked up by view type in ViewTypeRegistry.
 */
public interface BaseItemData {
    int getViewItemType();
}
