/*
 * Ad callback for the splash load action that sets the owner activity's pending-resume flag once a
 * controller is validated.
 */
package app.splash.actions;

import org.jetbrains.annotations.NotNull;

import app.adbase.AdEventCallback;
import app.ad.nativead.AdController;
import kotlin.jvm.internal.Intrinsics;

public final class AdLoadedListener extends AdEventCallback {
    public final SplashAdLoadAction owner;

    public AdLoadedListener(SplashAdLoadAction splashAdLoadAction) {
        this.owner = splashAdLoadAction;
    }

    @Override
    public void validateAd(@NotNull AdController adController) {
        // A null controller fails the parameter check and throws instead of setting the flag.
        if (adController != null) {
            this.owner.activity.setPendingResume(true);
        } else {
            Intrinsics.checkNotNullParameter(null, "ad");
            throw null;
        }
    }
}
