/*
 * Shows a confirmation screen after an account action: the "type" extra picks either the
 * registration-success image and texts or the mail-sent ones, and tapping the back image or the
 * back button closes the screen.
 */
package tools.nownetmobi.proxy.free.account

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity
import unlimited.securevpn.freevpn.R

class AccountTipActivity : DarkmagicAppCompatActivity(), View.OnClickListener {

    var tipType = ""

    override fun getLayoutResource(): Int {
        return R.layout.activity_account_tip
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, so any value other than "register", an absent
        // one included, shows the mail-sent content.
        tipType = intent.getStringExtra("type") ?: ""
        val imgBack = findViewById<ImageView>(R.id.img_back)
        val imgTip = findViewById<ImageView>(R.id.img_tip)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvTip = findViewById<TextView>(R.id.tv_tip)
        val btnBack = findViewById<Button>(R.id.btn_back)
        if (tipType == "register") {
            imgTip.setImageResource(R.drawable.ic_register_tip)
            tvTitle.text = getString(R.string.register_successful)
            tvTip.text = getString(R.string.register_successful_tip)
        } else {
            imgTip.setImageResource(R.drawable.ic_forgot_tip)
            tvTitle.text = getString(R.string.mail_sent_successful)
            tvTip.text = getString(R.string.mail_sent_tip)
        }
        imgBack.setOnClickListener(this)
        btnBack.setOnClickListener(this)
    }

    /**
     * Both click listeners share this handler, so either view just finishes the screen.
     */
    override fun onClick(v: View?) {
        finish()
    }
}
