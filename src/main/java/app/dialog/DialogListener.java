/*
 * Callbacks TipDialog sends for button actions, detail-text link taps and dismissal.
 */
package app.dialog;

import android.app.Dialog;

public interface DialogListener {
    void onAction(Dialog dialog, boolean positive);

    void onLinkClick(String link);

    void onDismiss();
}
