/*
 * Describes one country row in the location tree as an expandable item whose children are its
 * cities. onBindViewHolder fills the row: name, icon, tag badges, arrow and latency text. onExpand
 * and onCollapse first rotate the arrow, then call the base behaviour once the animation ends.
 * initChildList builds the city children. The same rule, special or without a single city, decides
 * both whether the arrow shows and whether children exist.
 */
package tools.soldelor.proxy.free.location.item

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.Keep
import app.feedback.config.MainConfig
import app.location.view.tree.base.TreeViewHolder
import app.vpn.proxy.core.location.view.tree.item.ExpandableItem
import app.vpn.proxy.core.location.view.tree.item.TreeItem
import app.splash.ServerConfig
import app.util.AppUtils
import tools.soldelor.proxy.free.base.APP
import unlimited.securevpn.freevpn.R

@Keep
class CountryItem : ExpandableItem<ContinentMode.CountryMode>() {

    override fun getLayoutId(): Int {
        return R.layout.layout_item_country
    }

    /**
     * Runs action only after the animation ends, so callers can defer work until the rotation
     * finishes. If the animation never ends, action never runs.
     */
    private fun arrowRotate(target: View, toDown: Boolean, action: () -> Unit) {
        MainConfig.getInstance()
        val anim: Animation = if (MainConfig.languageSupported xor toDown) {
            AnimationUtils.loadAnimation(APP.getAppContext(), R.anim.rotate_positive)
        } else {
            AnimationUtils.loadAnimation(APP.getAppContext(), R.anim.rotate_negative)
        }
        anim.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                action.invoke()
            }

            override fun onAnimationStart(animation: Animation?) {

            }

        })
        target.apply {
            setAnimation(anim)
            startAnimation(anim)
        }
    }

    override fun onBindViewHolder(viewHolder: TreeViewHolder) {
        // Uses the adapter's context when it has one and falls back to the application context
        // otherwise.
        val ctx = this.itemManager.adapter.context ?: APP.getAppContext()
        viewHolder.setText2(R.id.tv_name, ServerConfig.getCountryName(
                ctx, data.countryCode))
        // All three badges are hidden before any is chosen, so a reused holder does not keep
        // badges from an earlier row.
        viewHolder.setVisible(R.id.img_tag_vip, false)
        viewHolder.setVisible(R.id.img_tag_limit, false)
        viewHolder.setVisible(R.id.img_tag_free, false)
        // Special countries never show a badge. When CityItem.isCurrentPro is set, only the VIP
        // badge shows, whatever the tags say.
        if (!data.isSpecial){
            if (CityItem.isCurrentPro){
                viewHolder.setVisible(R.id.img_tag_vip, true)
            }else{
                data.tags?.let {
                    // Only the pair premium and limit shows two badges. Otherwise premium wins
                    // over limit, and limit wins over free. For example, tags containing limit and
                    // free show only the limit badge. Null tags show none.
                    if (it.contains("premium") && it.contains("limit")){
                        viewHolder.setVisible(R.id.img_tag_vip, true)
                        viewHolder.setVisible(R.id.img_tag_limit, true)
                    }else {
                        if (it.contains("premium")) {
                            viewHolder.setVisible(R.id.img_tag_vip, true)
                        } else if (it.contains("limit")) {
                            viewHolder.setVisible(R.id.img_tag_limit, true)
                        } else if (it.contains("free")){
                            viewHolder.setVisible(R.id.img_tag_free, true)
                        }
                    }
                }
            }
        }
        // This row gets a fixed icon, no arrow and empty speed text, and skips the speed logic
        // below.
        if (data.countryCode == "SMART") {
            viewHolder.getImageView(R.id.img_icon)
                    .setImageResource(R.mipmap.ic_smart_server)
            viewHolder.setVisible(R.id.img_arrow, false)
            viewHolder.setText2(R.id.tv_speed, "")
        } else {
            viewHolder.setImageResource2(R.id.img_icon,
                    ServerConfig.getCountryIcon(data.countryCode))
            // Uses the same condition as initChildList, so the arrow appears exactly when the row
            // has children.
            if (data.isSpecial || data.onlyOneCity == null) {
                viewHolder.setVisible(R.id.img_arrow, true)
                if (isExpand) {
                    viewHolder.setImageResource2(R.id.img_arrow, R.drawable.arrow_down)
                }else {
                    viewHolder.setImageResource2(R.id.img_arrow, R.drawable.arrow_right)
                }
            } else {
                viewHolder.setVisible(R.id.img_arrow, false)
            }

            if (CityItem.isShowingSpeed) {
                // The sentinel 9999 leaves the text blank, and 5000 shows the slow label. Other
                // values are bucketed: 150 shows "150 ms" in the first colour, 450 shows "450 ms"
                // in the second, and 700 shows the slow label in grey.
                if (data.speedMs ==9999) {
                    viewHolder.setText2(R.id.tv_speed, "")
                } else if (data.speedMs ==5000) {
                    viewHolder.setTextAndColor(R.id.tv_speed,
                            APP.getAppContext().getString(R.string.slow),
                            0xFF9B9B9B.toInt())
                } else {
                    if (data.speedMs < 300) {
                        viewHolder.setTextAndColor(R.id.tv_speed,
                                "${data.speedMs} ms",
                                0xFF29B738.toInt())
                    } else if (data.speedMs < 600) {
                        viewHolder.setTextAndColor(R.id.tv_speed,
                                "${data.speedMs} ms",
                                0xFFFFC51F.toInt())
                    } else {
                        viewHolder.setTextAndColor(R.id.tv_speed,
                                APP.getAppContext().getString(R.string.slow),
                                0xFF9B9B9B.toInt())
                    }
                }
            }
        }
    }

    override fun onCollapse(viewHolder: TreeViewHolder?) {
        // The special and multi-city branches behave the same. The base collapse runs only inside
        // the animation callback, after the arrow has turned. A null holder or missing arrow view
        // skips it.
        if (data.isSpecial) {
            viewHolder?.let {
                val arrow = viewHolder.getImageView(R.id.img_arrow)
                if (arrow != null) {
                    arrowRotate(arrow, false, {
                        super.onCollapse(viewHolder)
                    })
                }
            }
        }else if (data.onlyOneCity != null) {
            // a single city has no children to collapse
        } else {
            viewHolder?.let {
                val arrow = viewHolder.getImageView(R.id.img_arrow)
                if (arrow != null) {
                    arrowRotate(arrow, false, {
                        super.onCollapse(viewHolder)
                    })
                }
            }
        }
    }

    /**
     * The base expand is deferred until the arrow animation ends. Single-city countries ignore
     * expand entirely.
     */
    override fun onExpand(viewHolder: TreeViewHolder?) {
        if (data.isSpecial) {
            viewHolder?.let {
                val arrow = viewHolder.getImageView(R.id.img_arrow)
                if (arrow != null) {
                    arrowRotate(arrow, true, {
                        super.onExpand(viewHolder)
                    })
                }
            }
        }else if (data.onlyOneCity != null) {
                // a single city has no children to expand
        } else {
            viewHolder?.let {
                val arrow = viewHolder.getImageView(R.id.img_arrow)
                if (arrow != null) {
                    arrowRotate(arrow, true, {
                        super.onExpand(viewHolder)
                    })
                }
            }
        }
    }



    override fun initChildList(data: ContinentMode.CountryMode?): MutableList<TreeItem<Any>>? {
        // Throws if data is null. Returns null for a single-city, non-special country, so it has
        // no children.
        data!!.let {
            if (it.isSpecial || it.onlyOneCity == null) {
                // Cities become child items with this country as parent. The cast to
                // MutableList<TreeItem<Any>> is unchecked.
                return AppUtils.convertToTreeItems(it.cityList,
                        this) as MutableList<TreeItem<Any>>
            } else {
                return null
            }
        }
    }
}
