/*
 * Interface with no methods. TreeItemClickListener casts any registered instance to
 * ChoiceActivityHolder.
 */
package app.location.view.tree.base;

public interface OnItemClickListener {
}
