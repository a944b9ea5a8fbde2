package tools.soldelor.proxy.free.location.item

import androidx.annotation.Keep
import app.location.view.tree.base.TreeViewHolder
import app.location.view.tree.item.TreeNode
import tools.soldelor.proxy.free.base.APP
import unlimited.securevpn.freevpn.R

/**
 * A city row under an expanded country: its name and, once speeds are shown, its delay with the
 * same colours as the country row.
 */
@Keep
class CityItem : TreeNode<ContinentMode.CountryMode.CityMode>() {

    override fun getLayoutId(): Int {
        return R.layout.layout_item_city
    }

    override fun onBindViewHolder(viewHolder: TreeViewHolder) {
        viewHolder.setText2(R.id.tv_name, data.cityName ?: "")
        if (!isShowingSpeed || data.speedMs == 9999) {
            viewHolder.setText2(R.id.tv_speed, "")
        } else if (data.speedMs == 5000 || data.speedMs >= 600) {
            viewHolder.setTextAndColor(R.id.tv_speed,
                    APP.getAppContext().getString(R.string.slow),
                    0xFF9B9B9B.toInt())
        } else if (data.speedMs < 300) {
            viewHolder.setTextAndColor(R.id.tv_speed, "${data.speedMs} ms", 0xFF29B738.toInt())
        } else {
            viewHolder.setTextAndColor(R.id.tv_speed, "${data.speedMs} ms", 0xFFFFC51F.toInt())
        }
    }

    companion object {
        /** Set once the list shows speeds (cached or live). */
        @JvmStatic
        var isShowingSpeed = false

        /** The user is pro: country rows show only the vip tag. */
        @JvmStatic
        var isCurrentPro = false
    }
}
