/*
 * Shows either the terms or the privacy text in a scrollable TextView, chosen by the "type" extra.
 * The value "terms" selects the terms, and any other value, or no value, selects privacy.
 */
package tools.soldelor.proxy.free.slide

import android.os.Bundle
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.widget.TextView
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity
import unlimited.securevpn.freevpn.R

class TermsActivity : DarkmagicAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = (findViewById<TextView>(R.id.txt_content))
        text.movementMethod = ScrollingMovementMethod.getInstance()
        val type = intent.getStringExtra("type")
        val rawResult = if (type == "terms") {
            // Newlines become <br /> because Html.fromHtml treats plain newlines as whitespace,
            // which would merge the paragraphs.
            getString(R.string.terms_contents).replace("\n", "<br />")
        } else {
            getString(R.string.privacy_contents).replace("\n", "<br />")
        }
        (findViewById<TextView>(R.id.txt_content)).text = Html.fromHtml(rawResult)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_terms
    }
}
