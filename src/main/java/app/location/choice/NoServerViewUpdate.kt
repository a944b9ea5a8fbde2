/*
 * Puts the choice screen into its no-server state: it shows the empty layout, hides the loading
 * layout and disables the speed controls.
 */
package app.location.choice

import android.text.Html
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import tools.soldelor.proxy.free.location.ui.ChoiceActivity
import unlimited.securevpn.freevpn.R

object NoServerViewUpdate : Function1<ChoiceView, Unit> {
    override fun invoke(view: ChoiceView) {
        // The view passed in must be the ChoiceActivity itself, or the cast throws.
        val activity = view as ChoiceActivity
        // The views are looked up, and the retry click listener is set, only on the first call;
        // later calls reuse the stored emptyView.
        if (activity.emptyView == null) {
            activity.emptyView = activity.findViewById(R.id.layout_no_server)
            val textView = activity.emptyView!!.findViewById<TextView>(R.id.tv_tip)
            val tryAgainView = activity.emptyView!!.findViewById<TextView>(R.id.tv_retry)
            textView.text = activity.getString(R.string.no_server_tip)
            // The retry text is HTML-formatted, and clicks on it go to the activity.
            tryAgainView.text = Html.fromHtml(activity.getString(R.string.server_refresh))
            tryAgainView.setOnClickListener(activity)
        }
        activity.emptyView!!.visibility = View.VISIBLE
        val tvLoading = activity.findViewById<RelativeLayout>(R.id.layout_loading)
        tvLoading.visibility = View.GONE
        activity.setSpeedControlsEnabled(false)
    }
}
