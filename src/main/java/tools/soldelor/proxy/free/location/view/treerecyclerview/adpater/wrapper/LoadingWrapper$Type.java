/*
 * Plain enum of seven load states; SUCCESS is marked deprecated.
 */
package tools.soldelor.proxy.free.location.view.treerecyclerview.adpater.wrapper;

public enum LoadingWrapper$Type {
    EMPTY,
    REFRESH_OVER,
    @Deprecated
    SUCCESS,
    LOADING,
    LOAD_MORE,
    LOAD_ERROR,
    LOAD_OVER;

}
