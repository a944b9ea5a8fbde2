/*
 * Shared static map from an integer view type to a TreeNode subclass.
 */
package adapter.viewtypes;

import android.util.SparseArray;

import app.location.view.tree.item.TreeNode;

public abstract class ViewTypeRegistry {

   public static SparseArray<Class<? extends TreeNode>> viewTypes = new SparseArray<>();

}
