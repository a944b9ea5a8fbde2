/*
 * Maps a fixed set of singleton actions onto a ListenerContract screen, each picked by the mode
 * given to the private constructor. Most modes push a service state through
 * AppUtils.setServiceState; mode 0 shows a notice view, modes 3 and 6 call into MainActivity, and
 * mode 5 does nothing. The alias names in the companion refer to the same instances, so both names
 * run identical code.
 */
package unnamed

import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.TextView
import app.splash.actions.HideSecondaryViewListener
import app.splash.actions.ListenerContract
import app.util.AppUtils
import com.soldelor.proxy.connect.bg.BaseService
import app.vpn.core.VpnManager
import tools.soldelor.proxy.free.home.ui.MainActivity
import unlimited.securevpn.freevpn.R

/**
 * The function type lets each instance be passed wherever a (ListenerContract) -> Unit callback is
 * expected.
 */
class ActivityActions private constructor(private val mode: Int) : (ListenerContract) -> Unit {
    override fun invoke(activity: ListenerContract) {
        var view: View? = null
        when (mode) {
            0 -> {
                // Modes 0, 3 and 6 cast to MainActivity, so passing any other ListenerContract
                // throws ClassCastException.
                activity as MainActivity
                // A ViewStub can be inflated only once, so the inflated view is kept in statusView
                // and reused on later calls instead of looking the stub up again.
                if (activity.statusView == null) {
                    activity.statusView = activity.findViewById<ViewStub>(R.id.stub_forbidden).inflate()
                    val forbiddenTipView = activity.findViewById<TextView>(R.id.forbidden_tip)
                    val appName = activity.getString(R.string.app_name)
                    forbiddenTipView.text = activity.getString(R.string.forbidden_tip, appName)

                    val forbidden_ok = activity.findViewById<Button>(R.id.forbidden_ok)
                    forbidden_ok.setOnClickListener(HideSecondaryViewListener(activity))
                }
                view = activity.statusView
                view!!.visibility = View.VISIBLE
                activity.viewStack.views.push(view)
                return
            }
            1 -> {
                AppUtils.setServiceState(activity, BaseService.State.Stopped)
                return
            }
            2 -> {
                AppUtils.setServiceState(activity, BaseService.State.Connecting)
                return
            }
            3 -> {
                activity as MainActivity
                activity.connect()
                return
            }
            4 -> {
                AppUtils.setServiceState(activity, BaseService.State.Stopping)
                return
            }
            5 -> {
                // CHECK_RECEIVER returns without touching the activity.
                return
            }
            6 -> {
                (activity as MainActivity).resetProfile()
                return
            }
            7 -> {
                AppUtils.setServiceState(activity, BaseService.State.Connecting)
                return
            }
            8 -> {
                // Mode 8 copies whatever VpnManager.state holds at call time rather than a fixed
                // state.
                val state = VpnManager.state
                AppUtils.setServiceState(activity, state)
                return
            }
            9 -> {
                AppUtils.setServiceState(activity, BaseService.State.Stopping)
                return
            }
            10 -> {
                AppUtils.setServiceState(activity, BaseService.State.Connected)
                return
            }
            else -> throw IllegalStateException()
        }
    }
    companion object {
        /**
         * Modes 1, 2, 4, 7, 9 and 10 only set a service state: 2 and 7 both set Connecting, and 4
         * and 9 both set Stopping, so those pairs behave the same.
         */
        val SHOW_FORBIDDEN = ActivityActions(0)
        val STOP_SERVICE = ActivityActions(1)
        val CONNECTING_SERVICE = ActivityActions(2)
        val REFRESH_MAIN = ActivityActions(3)
        val STOPPING_SERVICE = ActivityActions(4)
        val CHECK_RECEIVER = ActivityActions(5)
        val REFRESH_STATUS = ActivityActions(6)
        val RETRY_CONNECTING = ActivityActions(7)
        val START_DEFAULT = ActivityActions(8)
        val STOP_DEFAULT = ActivityActions(9)
        val CONNECTED_STATE = ActivityActions(10)

        // The names the home presenter runs them under.
        val CONNECTING = CONNECTING_SERVICE
        val SMART_CONNECTING = RETRY_CONNECTING
        val DISCONNECTING = STOPPING_SERVICE
        val STOP_CONNECT = STOP_SERVICE
        val PREMIUM_INVALID = REFRESH_STATUS
        val RELOGIN = STOP_DEFAULT
    }
}
