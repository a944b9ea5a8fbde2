package ads.config;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final AdCountdown owner;

    public CloseClickListener(AdCountdown adCountdown) {
        this.owner = adCountdown;
    }

    @Override
    public final void onClick(View view) {
        // Closing goes the way of back, which the countdown has enabled by now.
        this.owner.getActivity().onBackPressed();
    }
}
