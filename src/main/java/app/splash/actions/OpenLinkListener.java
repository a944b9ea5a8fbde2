/*
 * Click handler that opens a URL with a VIEW intent. When no URL is given, it hands the package
 * name to FeedbackHelper.openInPlayStore.
 */
package app.splash.actions;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util.FeedbackHelper;
import kotlin.jvm.internal.Intrinsics;
import tools.soldelor.proxy.free.base.APP;

public final class OpenLinkListener implements View.OnClickListener {
    public final String packageName;
    public final String url;

    public OpenLinkListener(String str, String str2) {
        this.url = str;
        this.packageName = str2;
    }

    @Override
    public final void onClick(View view) {
        CharSequence charSequence = this.url;
        // Null and empty URLs both take the package-name route.
        if (charSequence == null || charSequence.length() == 0) {
            FeedbackHelper.shared.openInPlayStore(this.packageName);
            return;
        }
        String str = this.url;
        if (str == null) {
            Intrinsics.throwJavaNpe("url");
            throw null;
        }
        // Any failure, such as no app handling the URL, is swallowed, so the click then does
        // nothing.
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(str));
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed because the start goes through
            // the application context.
            intent.setFlags(268435456);
            APP.getAppContext().startActivity(intent);
        } catch (Exception unused) {
        }
    }
}
