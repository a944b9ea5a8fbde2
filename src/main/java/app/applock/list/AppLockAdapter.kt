/*
 * Shows a list that mixes header rows and app rows with a lock status icon. getItemViewType maps
 * each entry in items to view type 0 (header) or 1 (app row), and onCreateViewHolder builds the
 * matching binding and holder for that number. onBindViewHolder then chooses what to fill by the
 * holder's type and casts the item at that position to the matching state class. Callers fill
 * items directly.
 */
package app.applock.list

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.matrix.framework.DarkmagicApplication

import app.tool.holder.AppItemViewHolder
import app.tool.holder.ToolClickListener
import app.tool.holder.AppLockViewHolder

import unlimited.securevpn.freevpn.R
import unlimited.securevpn.freevpn.databinding.ItemAppLockListBinding
import unlimited.securevpn.freevpn.databinding.ItemLockedListHeaderBinding

class AppLockAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * Every adapter method reads this list by position, so RecyclerView has to be notified after it
   * changes.
   */
  val items: ArrayList<AppLockListItem> = arrayListOf()
  /**
   * Read only in onCreateViewHolder and handed to each new app-row holder, so changing it later
   * does not reach holders that already exist.
   */
  var onItemClickListener: ((AppLockItemItemViewState) -> Unit)? = null

  override fun getItemCount(): Int {
    return items.size
  }

  /**
   * The numbers returned here must match the branches in onCreateViewHolder; any other list item
   * subtype throws.
   */
  override fun getItemViewType(pos: Int): Int {
    return when (items[pos]) {
      is AppLockItemHeaderViewState -> 0
      is AppLockItemItemViewState -> 1
      else -> throw IllegalArgumentException("No type found")
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder is AppLockViewHolder) {
      // The cast holds because getItemViewType gave this position type 1, which produced an
      // AppLockViewHolder.
      val item = items[position] as AppLockItemItemViewState
      holder.binding.ivItemAppLockIcon.setImageDrawable(item.source.icon)
      holder.binding.tvItemAppLockName.text = item.source.label
      val context = DarkmagicApplication.getContext()
      holder.binding.ivItemAppLockStatus.setImageDrawable(
          when (item.locked) {
            true -> ContextCompat.getDrawable(context, R.drawable.ic_app_status_locked)
            false -> ContextCompat.getDrawable(context, R.drawable.ic_app_status_lock_open)
          }
      )
      // A new listener is built on each bind, so a recycled holder always acts on the item now at
      // its position.
      holder.binding.ivItemAppLockStatus.setOnClickListener(ToolClickListener(holder, item))
    } else if (holder is AppItemViewHolder) {
      val item = items[position] as AppLockItemHeaderViewState
      holder.binding.textViewHeader.text = item.title
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      0 -> {
        // attachToRoot is false because RecyclerView attaches the inflated view itself.
        val binding = ItemLockedListHeaderBinding.inflate(LayoutInflater.from(parent.context), parent,
            false)
        AppItemViewHolder(binding)
      }
      1 -> {
        val binding = ItemAppLockListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        AppLockViewHolder(binding, onItemClickListener)
      }
      else -> throw IllegalStateException("No type found")
    }
  }
}
