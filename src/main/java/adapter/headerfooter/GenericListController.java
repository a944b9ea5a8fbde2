package adapter.headerfooter;

import app.location.view.tree.base.AbstractTreeAdapter;

/**
 * The type Generic list controller.
 *
 * @param <T> the type
 */
public abstract class GenericListController<T> extends AbstractTreeAdapter<T> {


}
