/*
 * Keeps the icon, background, name, description and beta label views of one tool row, each looked
 * up by id once when the holder is built, so binding can reuse them without further lookups.
 */
package app.tool.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import unlimited.securevpn.freevpn.R

class ToolViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField
    val toolIcon: ImageView = itemView.findViewById(R.id.iv_item_tool_ic)
    @JvmField
    val toolBackground: ImageView = itemView.findViewById(R.id.iv_bg_item_tool)
    @JvmField
    val toolName: TextView = itemView.findViewById(R.id.tv_tool_name)
    @JvmField
    val toolDescription: TextView = itemView.findViewById(R.id.tv_tool_des)
    @JvmField
    val betaFlag: TextView = itemView.findViewById(R.id.tv_beta_flag)
}
