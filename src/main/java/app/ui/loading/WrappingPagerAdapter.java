package app.ui.loading;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Forwards each overridden call unchanged to the wrapped adapter, so subclasses override only what
 * they need.
 */
public abstract class WrappingPagerAdapter extends n0.c0.a.a {
    @NonNull
    public final n0.c0.a.a delegate;

    /**
     * The wrapped adapter is fixed for the wrapper's lifetime and must be non-null.
     */
    public WrappingPagerAdapter(@NonNull n0.c0.a.a adapter) {
        this.delegate = adapter;
    }

    /**
     * Results come from the delegate, never from this wrapper's own state.
     */
    @Override
    public int c() {
        return this.delegate.c();
    }

    @Override
    public boolean h(View view, Object obj) {
        return this.delegate.h(view, obj);
    }

    @Override
    public void i(DataSetObserver observer) {
        this.delegate.i(observer);
    }

    @Override
    public void j(Parcelable state, ClassLoader loader) {
        this.delegate.j(state, loader);
    }

    @Override
    public Parcelable k() {
        return this.delegate.k();
    }

    @Override
    public void m(ViewGroup container) {
        this.delegate.m(container);
    }

    @Override
    public void n(DataSetObserver observer) {
        this.delegate.n(observer);
    }
}
