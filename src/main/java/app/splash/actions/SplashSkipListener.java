/*
 * Click handler for the splash countdown that calls SplashActivity.navigateOnLaunch with the
 * countdown's activity.
 */
package app.splash.actions;

import android.view.View;

import tools.soldelor.proxy.free.home.ui.SplashActivity;

public final class SplashSkipListener implements View.OnClickListener {
    public final SplashCountdown owner;

    public SplashSkipListener(SplashCountdown splashCountdown) {
        this.owner = splashCountdown;
    }

    @Override
    public final void onClick(View view) {
        SplashActivity.navigateOnLaunch(this.owner.activity);
    }
}
