package app.vpn.client.core.view.list.tree.node

// Names the callers import here, joined to the classes that hold them.
typealias ExpandableItem<D> = app.location.view.tree.item.ExpandableItem<D>
typealias TreeNode<D> = app.location.view.tree.item.TreeNode<D>
