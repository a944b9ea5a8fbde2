/*
 * Click handler that closes the screen by finishing the activity it gets from the host
 * CleanAnimListener, whatever view was clicked.
 */
package app.clean.scan;

import android.view.View;

public final class CleanNavigationClickListener implements View.OnClickListener {
    public final CleanAnimListener host;

    @Override
    public final void onClick(View view) {
        host.getActivity().finish();
    }

    public CleanNavigationClickListener(CleanAnimListener host) {
        this.host = host;
    }
}
