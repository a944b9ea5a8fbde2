/*
 * Base PagerAdapter that forwards count, view matching, data-set observers, saved state and
 * startUpdate to a wrapped adapter, and a subclass handles the rest. Observers are registered on
 * the delegate, so change notifications raised by the delegate reach them. Methods not overridden
 * here keep PagerAdapter's own behaviour unless a subclass replaces them.
 */
package app.ui.loading;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public abstract class WrappingPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    @NonNull
    public final androidx.viewpager.widget.PagerAdapter delegate;

    public WrappingPagerAdapter(@NonNull androidx.viewpager.widget.PagerAdapter adapter) {
        this.delegate = adapter;
    }

    @Override
    public int getCount() {
        return this.delegate.getCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return this.delegate.isViewFromObject(view, obj);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        this.delegate.registerDataSetObserver(observer);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        this.delegate.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState() {
        // State is saved and restored entirely by the delegate, so the wrapper adds nothing of its
        // own to it.
        return this.delegate.saveState();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        this.delegate.startUpdate(container);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        this.delegate.unregisterDataSetObserver(observer);
    }
}
