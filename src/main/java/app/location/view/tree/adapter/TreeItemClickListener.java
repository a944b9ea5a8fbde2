/*
 * Handles a tap on a tree row. The row's parent may intercept the tap first. Otherwise an
 * expandable row is expanded or collapsed. Then the row's data is routed to the choice activity if
 * the adapter has a click listener, or the node's own onClick is called if it has none. The
 * activity path hides the navigation layout and reports a city, taken either directly or from a
 * country's single city.
 */
package app.location.view.tree.adapter;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.Intrinsics;

import tools.soldelor.proxy.free.location.item.ContinentMode;

import unlimited.securevpn.freevpn.R;

import app.location.choice.ChoiceActivityHolder;
import app.location.view.tree.base.OnItemClickListener;
import app.location.view.tree.base.TreeViewHolder;
import app.location.view.tree.item.ExpandableItem;
import app.location.view.tree.item.TreeNode;

public class TreeItemClickListener implements View.OnClickListener {
    public final TreeAdapter adapter;
    public final TreeViewHolder viewHolder;

    public TreeItemClickListener(TreeAdapter adapter, TreeViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        // validatePosition returns the position unchanged. A holder with no adapter position gives
        // RecyclerView.NO_POSITION, for which getItem returns null and the tap is ignored.
        int position = adapter.validatePosition(viewHolder.getAdapterPosition());

        TreeNode treeNode = (TreeNode) adapter.getItem(position);
        if (treeNode == null) return;

        ExpandableItem parentNode = treeNode.getParentItem();
        if (parentNode != null) {
            // A true result from the parent consumes the tap, so neither expansion nor any
            // listener runs.
            if (parentNode.onInterceptClick(treeNode)) {
                return;
            }
        }

        if (treeNode instanceof ExpandableItem) {
            // 展开或者折叠之前判断后面以个结点
            TreeNode post = (TreeNode) adapter.getItem(++position);
            // If the row after this node has this node as its parent, the node is forced closed.
            // Otherwise, and also on the last row, its expand state is flipped.
            if (post != null) {
                ExpandableItem expandableNode = (ExpandableItem) treeNode;
                ExpandableItem postNodeParent = post.getParentItem();

                if (postNodeParent != null && postNodeParent == expandableNode) {
                    expandableNode.setExpand(false, viewHolder);
                } else {
                    ((ExpandableItem) treeNode).setExpand(!((ExpandableItem) treeNode).isExpand(), viewHolder);
                }
            } else {
                ((ExpandableItem) treeNode).setExpand(!((ExpandableItem) treeNode).isExpand(), viewHolder);
            }

        }
        if (adapter.itemClickListener != null) {
            OnItemClickListener clickListener = adapter.itemClickListener;
            TreeViewHolder holder = viewHolder;
            Object data = treeNode.getData();
            // The registered listener must be a ChoiceActivityHolder; any other
            // OnItemClickListener fails this cast.
            ChoiceActivityHolder choiceActivityHolder = (ChoiceActivityHolder) clickListener;
            if (holder == null) {
                Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
                throw null;
            }
            ConstraintLayout constraintLayout = (ConstraintLayout) choiceActivityHolder.activity.findCachedView(R.id.layout_navigation);
            Intrinsics.checkNotNullExpressionValue(constraintLayout, "layout_navigation");
            constraintLayout.setVisibility(View.GONE);
            // A city row is reported directly, under "all".
            if (data instanceof ContinentMode.CountryMode.CityMode) {
                choiceActivityHolder.activity.itemClickListener.onItemClick("all", (ContinentMode.CountryMode.CityMode) data);
            } else if (data instanceof ContinentMode.CountryMode) {
                ContinentMode.CountryMode countryMode = (ContinentMode.CountryMode) data;
                ContinentMode.CountryMode.CityMode cityMode = null;

                // For the "SMART" country, getOnlyOneCity is used as it is. For other countries it
                // is used only when the country is not special and the result is non-null. Special
                // countries therefore report nothing.
                if (!"SMART".equals(countryMode.getCountryCode())) {
                    if (!countryMode.isSpecial() && countryMode.getOnlyOneCity() != null) {
                        cityMode = countryMode.getOnlyOneCity();
                    }
                } else {
                    cityMode = countryMode.getOnlyOneCity();
                }
                if (cityMode != null) {
                    choiceActivityHolder.activity.itemClickListener.onItemClick("all", cityMode);
                }
            }
        } else {
            // The node's own onClick runs only when no adapter listener is set.
            treeNode.onClick(viewHolder);
        }
    }

}
