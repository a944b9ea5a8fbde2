/*
 * Dialog listener for an announcement. An action with z true and a non-empty button link opens
 * that link in WebViewActivity from the presenter's activity, while dismissing and link clicks do
 * nothing.
 */
package app.splash.actions;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import app.dialog.DialogListener;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.Nullable;

import tools.soldelor.proxy.free.connect.api.entity.AnnouncementInfo;
import tools.soldelor.proxy.free.slide.WebViewActivity;

public final class AnnouncementDialogListener implements DialogListener {
    public final MainPresenter host;
    public final AnnouncementInfo info;

    public AnnouncementDialogListener(MainPresenter dialogHost, AnnouncementInfo announcementInfo) {
        this.host = dialogHost;
        this.info = announcementInfo;
    }

    @Override
    public void onAction(@Nullable Dialog dialog, boolean z) {
        String str;
        // Missing button info leaves str null, and TextUtils.isEmpty treats null like an empty
        // string, so no page opens.
        AnnouncementInfo.BtnInfo btnInfo = this.info.getBtnInfo();
        if (btnInfo != null) {
            str = btnInfo.getLink();
        } else {
            str = null;
        }
        // When z is false nothing opens, whatever the link.
        if (z && !TextUtils.isEmpty(str)) {
            WebViewActivity.Companion companion = WebViewActivity.Companion;
            Activity activity = this.host.getActivity();
            if (str != null) {
                WebViewActivity.Companion.start(activity, str, null, -1);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onLinkClick(@Nullable String str) {
    }
}
