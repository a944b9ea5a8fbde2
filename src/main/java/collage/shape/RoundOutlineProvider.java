/*
 * Supplies a view outline that is a rounded rectangle covering the whole view, with the radius
 * given in dp and converted to pixels by the system display density.
 */
package collage.shape;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class RoundOutlineProvider extends ViewOutlineProvider {
    public final Context context;
    public final int radius;

    public RoundOutlineProvider(Context context, int radius) {
        this.context = context;
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        int width = view.getWidth();
        int height = view.getHeight();
        context.getResources();
        // The corner radius is the dp value times density plus one, e.g. 8 at density 2 gives 17.
        outline.setRoundRect(0, 0, width, height, (int) (radius * Resources.getSystem().getDisplayMetrics().density) + 1f);
    }
}
