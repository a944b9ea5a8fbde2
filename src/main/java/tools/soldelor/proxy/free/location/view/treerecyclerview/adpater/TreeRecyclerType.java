/*
 * Plain enum of three constants with no fields or behaviour of its own.
 */
package tools.soldelor.proxy.free.location.view.treerecyclerview.adpater;

public enum TreeRecyclerType {
    SHOW_ALL,
    SHOW_EXPAND,
    SHOW_DEFAULT;

}
