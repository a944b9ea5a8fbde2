/*
 * Draws an expandable question row whose children are answer items built from the node's answer.
 * Binding sets the title and an arrow that points down while expanded and right while collapsed.
 * It also shows a divider line only when the data is not marked expanded. onExpand and onCollapse
 * let the base class change state first, then swap the arrow on the live holder.
 */
package tools.soldelor.proxy.free.home.item

import android.widget.ImageView

import androidx.annotation.Keep

import app.util.AppUtils
import app.faq.model.QuestionNode
import app.location.view.tree.base.TreeViewHolder
import app.vpn.client.core.view.list.tree.node.ExpandableItem
import app.vpn.client.core.view.list.tree.node.TreeNode

import unlimited.securevpn.freevpn.R

@Keep
class QuestionItem : ExpandableItem<QuestionNode>() {

    override fun initChildList(data: QuestionNode?): List<TreeNode<Any>> {
        // data must be non-null here; a null node throws before any child is created.
        return AppUtils.createItems(data!!.answer, this)
    }

    override fun getLayoutId(): Int = R.layout.layout_item_question

    override fun onBindViewHolder(viewHolder: TreeViewHolder) {
        viewHolder.setText(R.id.tv_question, data.title)
        if (isExpand) {
            viewHolder.setImageResource(R.id.img_question_arrow, R.drawable.arrow_down)
        } else {
            viewHolder.setImageResource(R.id.img_question_arrow, R.drawable.arrow_right)
        }
        if (data.isExpanded) {
            viewHolder.setVisible(R.id.view_line, false)
        } else {
            viewHolder.setVisible(R.id.view_line, true)
        }
    }

    override fun onExpand(holder: TreeViewHolder?) {
        super.onExpand(holder)
        arrowRotate(holder, true)
    }

    override fun onCollapse(holder: TreeViewHolder?) {
        super.onCollapse(holder)
        arrowRotate(holder, false)
    }

    private fun arrowRotate(holder: TreeViewHolder?, toDown: Boolean) {
        // A null holder leaves the arrow untouched until the next bind.
        val view = holder?.getView<ImageView>(R.id.img_question_arrow)
        if (toDown) {
            view?.setImageResource(R.drawable.arrow_down)
        } else {
            view?.setImageResource(R.drawable.arrow_right)
        }
    }

}
