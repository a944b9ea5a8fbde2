/*
 * Clickable span that TipDialog puts over a link inside its detail text. A tap reports the contact
 * text to the dialog's listener when the detail contains it, otherwise the email text, matching
 * where TipDialog places the span; the link is drawn in home blue without underline.
 */
package app.dialog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import unlimited.securevpn.freevpn.R;

public class LinkClickSpan extends ClickableSpan {

    public final TipDialog dialog;

    public LinkClickSpan(TipDialog d) {
        this.dialog = d;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (dialog.listener != null) {
            dialog.listener.onLinkClick(dialog.detail.contains(dialog.contactText) ?
                    dialog.contactText : dialog.emailText);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(dialog.getColorCompat(dialog.context, R.color.home_blue_text));
        ds.setUnderlineText(false);
    }
}
