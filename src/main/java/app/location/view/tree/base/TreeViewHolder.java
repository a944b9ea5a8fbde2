/*
 * ViewHolder that caches child views by id in a SparseArray, so findViewById runs once for each id
 * that is found. The setters look views up through that cache and return the holder for chaining.
 * Each setter casts the view to the widget type it needs, so the id must name such a widget.
 */
package app.location.view.tree.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TreeViewHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_TYPE = 0;
    /**
     * Maps a view id to the child found for it; an id that is not found is stored as null and
     * searched again on the next call.
     */
    public SparseArray<View> views;

    public TreeViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray();
    }

    public <T extends View> T findView(int layoutId) {
        View view = views.get(layoutId);
        if (view == null) {
            view = itemView.findViewById(layoutId);
            views.put(layoutId, view);
        }

        // Unchecked cast: a wrong target type fails only where the caller uses the result.
        return (T) view;
    }

    public <T extends View> T getView(int layoutId) {
        return findView(layoutId);
    }

    public TreeViewHolder setText(int layoutId, CharSequence text) {
        ((TextView) findView(layoutId)).setText(text);
        return this;
    }

    public TreeViewHolder setImageResource(int layoutId, int resId) {
        return setImageResource2(layoutId, resId);
    }

    public ImageView getImageView(int layoutId) {
        return (ImageView) findView(layoutId);
    }

    public TreeViewHolder setImageResource2(int layoutId, int resId) {
        ((ImageView) findView(layoutId)).setImageResource(resId);
        return this;
    }

    public TreeViewHolder setText2(int layoutId, String str) {
        ((TextView) findView(layoutId)).setText(str);
        return this;
    }

    public TreeViewHolder setTextAndColor(int layoutId, String str, int color) {
        TextView textview = (TextView) findView(layoutId);
        textview.setTextColor(color);
        textview.setText(str);
        return this;
    }

    public TreeViewHolder setVisible(int layoutId, boolean visible) {
        // Hiding uses GONE, so the view also frees its layout space.
        findView(layoutId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
