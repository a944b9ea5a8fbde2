/*
 * Packs the chosen city into a result Intent. When the VPN is not connected, it hands the Intent
 * straight to ServerSelectResult. When it is connected, it shows a confirm-switch dialog with an
 * ad instead, and the dialog's confirm button runs a SplashAdLambda built from this action and the
 * Intent.
 */
package app.location.choice

import android.content.Intent
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import tools.soldelor.proxy.free.location.item.ContinentMode
import tools.soldelor.proxy.free.location.ui.ChoiceActivity
import unlimited.securevpn.freevpn.R
import unnamed.SplashAdLambda
import app.vpn.core.VpnManager

class ServerConfirmAction(
    private val activityRef: ChoiceActivity.CityClickListener,
    private val city: ContinentMode.CountryMode.CityMode,
    private val tag: String,
    val resultHandler: ServerSelectResult
) : Function1<Boolean, Unit> {

    /**
     * Only key_select_smart comes from the argument; every other extra comes from the city and the
     * tag given at construction.
     */
    fun confirmSwitch(smart: Boolean) {
        val intent = Intent()
        intent.putExtra("key_server", city.cityName)
        intent.putExtra("key_action_name", city.actionName)
        intent.putExtra("key_server_tag", tag)
        intent.putExtra("key_country_code", city.countryCode)
        intent.putExtra("key_location_id", city.uuid)
        intent.putExtra("key_city_special", city.isSpecial)
        intent.putExtra("key_special_flag", city.preIconUrl)
        intent.putExtra("key_select_smart", smart)

        // while connected, ask before switching the server
        if (VpnManager.instance.isConnected()) {
            val activity = activityRef.activity
            // This flag is added only on the connected path.
            intent.putExtra("key_choose_not_connect", true)
            val confirmAction = SplashAdLambda(3, this, intent)

            // A ViewStub can be inflated only once, so the dialog's text and cancel button are set
            // up on the first connected confirm only, and the inflated view is kept in
            // placeholderView.
            if (activity.placeholderView == null) {
                val stub = activity.findViewById<ViewStub>(R.id.stub_switch_ad)
                activity.placeholderView = stub.inflate()
                activity.placeholderView!!.findViewById<TextView>(R.id.dialog_content)
                    .setText(activity.getString(R.string.disconnect_change_server))
                activity.placeholderView!!.setVisibility(View.VISIBLE)
                activity.placeholderView!!.findViewById<TextView>(R.id.btn_i_cancel)
                    .setOnClickListener(ChoiceHideListener(activity))
            }

            // The confirm listener is replaced on every call because it carries this call's
            // Intent.
            activity.placeholderView!!.findViewById<TextView>(R.id.btn_i_confirm)
                .setOnClickListener(ChoiceCallbackListener(activity, confirmAction))
            activity.placeholderView!!.setVisibility(View.VISIBLE)
            val adSlot: View = activity.placeholderView!!.findViewById(R.id.layout_ad)
            // The ad fills the dialog's layout_ad slot through the activity's presenter.
            activity.withPresenter(AdShowDialogAction(adSlot))
            // Returning here leaves any result to the dialog's confirm button.
            return
        }
        resultHandler.onResult(intent)
    }

    override fun invoke(smart: Boolean) { confirmSwitch(smart) }
}
