/*
 * Renders one answer row of a tree list as styled, clickable text. onBindViewHolder builds a
 * SpannableString from the node text and turns the first occurrence of the localized contact-us
 * phrase into an AnswerLinkSpan, which opens a feedback email. Linkify then adds URL spans for any
 * links it recognizes, and each of those spans is tinted blue. Setting LinkMovementMethod on the
 * TextView lets both kinds of span receive taps.
 */
package tools.soldelor.proxy.free.home.item

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.widget.TextView

import androidx.annotation.Keep

import app.util.FeedbackHelper
import app.faq.model.AnswerNode
import app.location.view.tree.base.TreeViewHolder
import app.vpn.client.core.view.list.tree.node.TreeNode

import app.util.AppUtils

import tools.soldelor.proxy.free.base.APP

import unlimited.securevpn.freevpn.R

@Keep
class AnswerItem : TreeNode<AnswerNode>() {
    private val constContactUS = APP.context.getString(R.string.contact_us_small)
    override fun getLayoutId(): Int = R.layout.layout_item_answer

    override fun onBindViewHolder(viewHolder: TreeViewHolder) {
        val text = data.text
        // Null or empty text clears the view, so a recycled holder does not keep a previous
        // answer's text.
        if (TextUtils.isEmpty(text)) {
            viewHolder.setText(R.id.tv_content, "")
            return
        }
        val spannableString = SpannableString(text)
        if (text.contains(constContactUS)) {
            // Only the first occurrence is linked; for example, a 10-character phrase found at
            // index 7 gets a span covering 7 to 17.
            val start = text.indexOf(constContactUS)
            spannableString.setSpan(AnswerLinkSpan(), start, start + constContactUS.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }

        Linkify.addLinks(spannableString, Linkify.ALL)
        try {
            // The range covers the whole string because the spannable has the same length as text.
            val spans = spannableString.getSpans<URLSpan>(0, text.length, URLSpan::class.java)
            for (i in spans.indices) {
                spannableString.setSpan(
                    ForegroundColorSpan(
                        AppUtils.getColor(
                            APP.context,
                            R.color.home_blue_text
                        )
                    ),
                    spannableString.getSpanStart(spans[i]),
                    spannableString.getSpanEnd(spans[i]),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        } catch (e: Exception) {

        }

        val textView = viewHolder.getView<TextView>(R.id.tv_content)
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = spannableString
    }

    inner class AnswerLinkSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            // Prefers the adapter's context and falls back to the application context when that is
            // null.
            val context = itemManager.adapter.context ?: APP.context
            FeedbackHelper.sendEmail(context)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = AppUtils.getColor(APP.context, R.color.home_blue_text)
        }
    }
}
