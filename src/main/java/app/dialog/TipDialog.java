/*
 * Configurable tip dialog: callers fill the public fields (texts, color resource ids, visibility
 * flags, icon, layout and listener) before it is first shown, and onCreate reads them once to
 * build the views. Both constructors load the contact and email strings that mark a tappable link
 * in the detail text. Button taps report to the listener and then dismiss, and dismiss notifies
 * onDismiss and drops the context reference.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import unlimited.securevpn.freevpn.R;

@SuppressWarnings("unused")
public class TipDialog extends Dialog implements View.OnClickListener {

    public TextView detailView, titleView;
    public Context context;
    public int iconRes;
    public boolean showConfirm = true, showCancel = true, showClose = false;
    public String title, detail, confirmText, cancelText;
    public int titleColor, confirmColor, cancelColor, detailGravity;
    public DialogListener listener;
    public int layoutRes;
    public String contactText, emailText;

    public TipDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    @SuppressWarnings("deprecation")
    public final int getColorCompat(Context context, @ColorRes int colorId) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return ContextCompat.getColor(context, colorId);
        } else {
            return context.getResources().getColor(colorId);
        }
    }

    // The names the screens set the texts and the listener under.
    public String getTitleText() {
        return title;
    }

    public void setTitleText(String titleText) {
        this.title = titleText;
    }

    public String getDetailText() {
        return detail;
    }

    public void setDetailText(String detailText) {
        this.detail = detailText;
    }

    public DialogListener getCallback() {
        return listener;
    }

    public void setCallback(DialogListener callback) {
        this.listener = callback;
    }

    public final void init(Context ctx) {
        this.context = ctx;
        contactText = ctx.getString(R.string.contact_us_small);
        emailText = this.context.getString(R.string.home_email);
    }

    @Override
    public void dismiss() {
        // Every button path ends here, so the listener gets onDismiss after onAction.
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
        if (context != null) {
            context = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel reports false and confirm reports true before dismissing; the close icon only
        // dismisses, so the listener sees no onAction for it.
        switch (v.getId()) {
            case R.id.btn_i_cancel:
                if (listener != null)
                    listener.onAction(this, false);
                dismiss();
                break;
            case R.id.btn_i_confirm:
                if (listener != null)
                    listener.onAction(this, true);
                dismiss();
                break;

            case R.id.img_dialog_close:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Zero or negative layoutRes selects the default error tip layout. A custom layout must
        // contain img_dialog_close, img_title, btn_i_confirm and btn_i_cancel, which are used
        // without null checks; tv_title, tv_detail and line_vertical may be absent.
        if (layoutRes <= 0)
            layoutRes = R.layout.dialog_layout_error_tip;

        setContentView(layoutRes);

        detailView = findViewById(R.id.tv_detail);
        titleView = findViewById(R.id.tv_title);

        ImageView imgClose = findViewById(R.id.img_dialog_close);
        if (showClose) {
            imgClose.setVisibility(View.VISIBLE);
        } else {
            imgClose.setVisibility(View.GONE);
        }
        imgClose.setOnClickListener(this);

        ImageView imgTitle = findViewById(R.id.img_title);

        // An iconRes of 0 keeps whatever image the layout declares.
        if (iconRes != 0)
            imgTitle.setImageResource(iconRes);

        TextView confirmButton = findViewById(R.id.btn_i_confirm);
        confirmButton.setOnClickListener(this);

        TextView cancelButton = findViewById(R.id.btn_i_cancel);
        cancelButton.setOnClickListener(this);

        View lineVertical = findViewById(R.id.line_vertical);

        if (titleView != null) {
            // A null or empty title hides the title view, and titleColor is only resolved when a
            // title is shown.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setTextColor(getColorCompat(context, titleColor));
                titleView.setText(title);
            }
        }

        if (detailView != null) {
            boolean linkSet = false;
            if (TextUtils.isEmpty(detail)) {
                detailView.setVisibility(View.GONE);
            } else {
                detailView.setVisibility(View.VISIBLE);
                detailView.setGravity(detailGravity);
                // Only the first occurrence gets a span, and the contact text wins when both are
                // present: a detail holding both the contact and email strings makes only the
                // contact text clickable, which is also what LinkClickSpan reports.
                if (detail.contains(contactText) || detail.contains(emailText)) {
                    SpannableString spannableString = new SpannableString(detail);
                    LinkClickSpan linkClickSpan = new LinkClickSpan(this);
                    if (detail.contains(contactText)) {
                        int pos = detail.indexOf(contactText);
                        spannableString.setSpan(linkClickSpan, pos, pos + contactText.length(),
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    } else {
                        int pos = detail.indexOf(emailText);
                        spannableString.setSpan(linkClickSpan, pos, pos + emailText.length(),
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    // Without LinkMovementMethod the TextView would not deliver taps to the
                    // ClickableSpan.
                    detailView.setMovementMethod(LinkMovementMethod.getInstance());
                    detailView.setText(spannableString);
                    linkSet = true;
                }
            }
            // plain or HTML text, unless a link span was applied
            if (!linkSet && detail != null) {
                // A detail containing a CDATA marker is rendered as HTML through Html.fromHtml;
                // otherwise it is set verbatim. An empty detail is still set here although its
                // view is hidden.
                if (detail.contains("<![CDATA")) {
                    detailView.setText(Html.fromHtml(detail));
                } else {
                    detailView.setText(detail);
                }
            }
        }

        // A button shows only when its flag is true and its text is non-empty, and hiding either
        // button also hides the vertical divider; e.g. a null cancelText leaves a single confirm
        // button with no divider.
        if (!showConfirm || TextUtils.isEmpty(confirmText)) {
            confirmButton.setVisibility(View.GONE);
            if (lineVertical != null)
                lineVertical.setVisibility(View.GONE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setTextColor(getColorCompat(context, confirmColor));
            confirmButton.setText(confirmText);
        }

        if (!showCancel || TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.GONE);
            if (lineVertical != null)
                lineVertical.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
            cancelButton.setTextColor(getColorCompat(context, cancelColor));
        }

        // The window is fixed at 280 dp wide, converted to pixels, and -2 (WRAP_CONTENT) lets its
        // height follow the content.
        final int width = AppUtils.dipToPx(context, 280.0F);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = width;
        lp.height = -2;
        getWindow().setAttributes(lp);
    }
}
