/*
 * A screen whose content comes entirely from the activity_log layout returned by getLayoutId;
 * onCreate adds no behaviour beyond the base activity's.
 */
package tools.soldelor.proxy.free.slide.log

import android.os.Bundle

import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity

import unlimited.securevpn.freevpn.R

class LogActivity : DarkmagicAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_log
    }
}
