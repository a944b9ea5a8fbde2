package app.vpn.proxy.core.location.view.tree.item

/** The tree list base types under the names the country row imports. */
typealias TreeItem<D> = app.location.view.tree.item.TreeNode<D>
typealias ExpandableItem<D> = app.location.view.tree.item.ExpandableItem<D>
