/*
 * Plain seven-constant enum with the same names and order as LoadingWrapper$Type.
 */
package tools.soldelor.proxy.free.location.view.treerecyclerview.adpater.wrapper;

public enum TreeLoadWrapper$Type {
    EMPTY,
    REFRESH_OVER,
    @Deprecated
    SUCCESS,
    LOADING,
    LOAD_MORE,
    LOAD_ERROR,
    LOAD_OVER;

}
