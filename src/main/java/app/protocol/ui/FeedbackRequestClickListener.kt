/*
 * Handles a tap on one row of the feedback request-type list, hiding the list first. The first row
 * restores the default request-type label and shows a rating prompt whose Cancel and OK buttons
 * report to the activity. Any other row puts its own text into the request-type label.
 */
package app.protocol.ui

import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import tools.soldelor.proxy.free.base.view.RtlTextView
import tools.soldelor.proxy.free.slide.FeedbackActivity
import unlimited.securevpn.freevpn.R

class FeedbackRequestClickListener(
    private val adapter: FeedbackActivity.RequestTypeAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // With no item click listener, the tap is ignored and the list stays open.
        val listener = adapter.itemClickListener ?: return
        val isFirstItem = position == 0
        // This is read for every row, so position must be a valid index into requestTypes even for
        // row 0, whose text goes unused.
        val requestType = adapter.requestTypes[position]
        val selectHandler = listener as FeedbackCallbackImpl
        val layoutRv = selectHandler.activity.findViewById<RelativeLayout>(R.id.layout_rv)
        layoutRv.visibility = View.GONE
        selectHandler.activity.setRequestListShown(false)
        if (isFirstItem) {
            selectHandler.activity.findViewById<RtlTextView>(R.id.tv_request_type).setText(R.string.feedback_request_type)
            val activity = selectHandler.activity
            // Inflate the rating prompt on first use
            if (activity.ratePromptView == null) {
                (activity.findViewById<View>(R.id.stub_rate_prompt) as ViewStub).inflate()
                // A ViewStub inflates only once and leaves the hierarchy afterwards. The inflated
                // layout is therefore kept in ratePromptView, and later taps reuse it.
                activity.ratePromptView = activity.findViewById<View>(R.id.layout_rate_prompt) as View
            }
            activity.ratePromptView?.visibility = View.VISIBLE
            val imgClose = activity.findViewById<View>(R.id.img_close) as ImageView
            val tvFeedback = activity.findViewById<View>(R.id.tv_feedback) as TextView
            val tvOk = activity.findViewById<View>(R.id.tv_ok) as TextView
            (activity.ratePromptView!!.findViewById<View>(R.id.tv_content) as TextView).text =
                activity.getString(R.string.feedback_rating, activity.getString(R.string.app_name))
            tvFeedback.setText(R.string.cancel)
            tvOk.setText(R.string.ok)
            imgClose.visibility = View.GONE
            // Both buttons report to the activity itself, which has to be a View.OnClickListener.
            tvFeedback.setOnClickListener(activity)
            tvOk.setOnClickListener(activity)
        } else if (!TextUtils.isEmpty(requestType)) {
            // An empty request type leaves the label holding its previous text.
            val tvRequestType: TextView = selectHandler.activity.findViewById<RtlTextView>(R.id.tv_request_type)
            tvRequestType.text = requestType
        }
    }
}
