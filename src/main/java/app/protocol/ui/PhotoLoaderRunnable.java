/*
 * Runnable that decodes the image file at photoPath, shows it in the feedback screen's img_photo
 * view and makes the img_delete view visible.
 */
package app.protocol.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;


import tools.soldelor.proxy.free.slide.FeedbackActivity;

import unlimited.securevpn.freevpn.R;

public final class PhotoLoaderRunnable implements Runnable {
    public final String photoPath;
    public final FeedbackActivity activity;

    public PhotoLoaderRunnable(FeedbackActivity activity, String photoPath) {
        this.activity = activity;
        this.photoPath = photoPath;
    }

    @Override
    public final void run() {
        // decodeFile returns null when the file can't be decoded, and setImageBitmap(null) then
        // clears the image while the delete view is still shown.
        final Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
        ((ImageView) activity.findCachedView(R.id.img_photo)).setImageBitmap(bitmap);
        ImageView imgDelete = (ImageView) activity.findCachedView(R.id.img_delete);
        imgDelete.setVisibility(View.VISIBLE);
    }
}
