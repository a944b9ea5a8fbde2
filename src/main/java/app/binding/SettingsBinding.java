/*
 * Holds the settings screen views callers work with: the root, an icon, the proxy and VPN
 * switches, and a status text. It has no inflate method, so its creator looks the views up and
 * passes all of them in the constructor's order. Of those, the constructor keeps only these five.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class SettingsBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final Switch proxySwitch;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final Switch vpnSwitch;

    public SettingsBinding(@NonNull ConstraintLayout rootView2, @NonNull ConstraintLayout cardShare, @NonNull ConstraintLayout rateCard, @NonNull ImageView icon2, @NonNull ImageView backButton, @NonNull LinearLayout statusIcon, @NonNull Switch proxySwitch2, @NonNull Switch vpnSwitch2, @NonNull TextView statusText2, @NonNull TextView titleText, @NonNull TextView summaryText, @NonNull TextView versionText, @NonNull TextView rateText) {
        this.rootView = rootView2;
        this.icon = icon2;
        this.proxySwitch = proxySwitch2;
        this.vpnSwitch = vpnSwitch2;
        this.statusText = statusText2;
    }
}
