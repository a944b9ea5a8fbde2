/*
 * Prepares one protocol row: finds its radio button, makes the activity its click listener and
 * appends it to the activity's radioButtons list. It then matches the row against the activity's
 * cached views and fills in that row's name and description text. It also gives the button a tag
 * and an id. ProtocolConfirmAction compares these tags with the saved proxyMode, so a tag must
 * equal the stored string for its row to be re-checked.
 */
package app.protocol.ui

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import tools.soldelor.proxy.free.slide.ProtocolActivity
import unlimited.securevpn.freevpn.R

internal class ProtocolRadioBinder(private val activity: ProtocolActivity) : ((View) -> Unit) {
    /**
     * Named alias for invoke, for callers that prefer a method call over the function form.
     */
    fun bindRadioButton(view: View) = invoke(view)

    override fun invoke(p1: View) {
        var rb = p1.findViewById<RadioButton>(R.id.radio_btn)
        rb.setOnClickListener(activity)
        // Every call appends, so binding the same row twice puts its button in the list twice.
        activity.radioButtons.add(rb)
        // Branches compare the row with each cached view using equals. A view matching none of the
        // four still gets the listener and a list entry, but keeps its existing tag, id and text.
        when (p1) {
            activity.getCachedView(R.id.mode_auto) -> {
                activity.getCachedView(R.id.mode_auto).findViewById<TextView>(R.id.mode_name).text = activity.getString(R.string.auto)
                activity.getCachedView(R.id.mode_auto).findViewById<TextView>(R.id.mode_desc).text = activity.getString(R.string.auto_desc)
                rb.tag = "mode_auto"
                rb.id = R.id.protocol_a
            }
            activity.getCachedView(R.id.mode_a) -> {
                activity.getCachedView(R.id.mode_a).findViewById<TextView>(R.id.mode_name).text = activity.getString(R.string.mode_a)
                activity.getCachedView(R.id.mode_a).findViewById<TextView>(R.id.mode_desc).text = activity.getString(R.string.mode_a_desc)
                rb.tag = "A"
                rb.id = R.id.protocol_a
            }
            activity.getCachedView(R.id.mode_b) -> {
                activity.getCachedView(R.id.mode_b).findViewById<TextView>(R.id.mode_name).text = activity.getString(R.string.mode_b)
                activity.getCachedView(R.id.mode_b).findViewById<TextView>(R.id.mode_desc).text = activity.getString(R.string.mode_b_desc)
                rb.tag = "B"
                rb.id = R.id.protocol_b
            }
            activity.getCachedView(R.id.mode_d) -> {
                activity.getCachedView(R.id.mode_d).findViewById<TextView>(R.id.mode_name).text = activity.getString(R.string.mode_d)
                activity.getCachedView(R.id.mode_d).findViewById<TextView>(R.id.mode_desc).text = activity.getString(R.string.mode_d_desc)
                rb.tag = "D"
                rb.id = R.id.protocol_d
            }
        }
    }
}
