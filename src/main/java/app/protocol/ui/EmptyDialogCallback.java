/*
 * DialogListener whose three callbacks do nothing, for dialogs whose action, link click and
 * dismissal need no response.
 */
package app.protocol.ui;

import android.app.Dialog;

import app.dialog.DialogListener;

import org.jetbrains.annotations.Nullable;

public final class EmptyDialogCallback implements DialogListener {

    @Override
    public void onAction(@Nullable Dialog dialog, boolean confirmed) {

    }

    @Override
    public void onLinkClick(@Nullable String link) {

    }

    @Override
    public void onDismiss() {

    }

}
