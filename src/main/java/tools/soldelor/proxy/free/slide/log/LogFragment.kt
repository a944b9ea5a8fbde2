/*
 * Builds the log screen from fragment_log: it sets the title, makes the back view finish the
 * hosting activity, and asks LogHelper to add rows into layout_logs for the files in DebugLog's
 * log folder, once for "proxy" and once for "crash". Each call gets its own OpenDetailsAction
 * bound to this fragment.
 */
package tools.soldelor.proxy.free.slide.log

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.framework.log.DebugLog
import app.protocol.ui.log.LogHelper
import app.protocol.ui.log.OpenDetailsAction
import common.android.ui.base.fragment.BaseFragment
import unlimited.securevpn.freevpn.R

/**
 * Start of the log viewer: one row per proxy log and crash report in the log folder; a tap opens
 * the file in DetailsFragment.
 */
class LogFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_log, container, false)
        rootView.findViewById<TextView>(R.id.tv_bar_title).text = getString(R.string.log)
        // Back closes the whole activity, not only this fragment.
        rootView.findViewById<View>(R.id.view_back).setOnClickListener { requireActivity().finish() }
        val logs = rootView.findViewById<LinearLayout>(R.id.layout_logs)
        val logDir = DebugLog.getLogDir()
        LogHelper.instance.addLogViews(logDir, "proxy", logs, OpenDetailsAction(this))
        LogHelper.instance.addLogViews(logDir, "crash", logs, OpenDetailsAction(this))
        return rootView
    }

    /**
     * Looks up the NavController of the NavHostFragment that hosts this fragment; the library
     * throws if there is none.
     */
    fun findNavController(): NavController = NavHostFragment.findNavController(this)
}
