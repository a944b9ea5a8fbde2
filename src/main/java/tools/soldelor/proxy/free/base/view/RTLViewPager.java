/*
 * Wraps a ViewPager so that, when MainConfig reports a right-to-left language, caller index i maps
 * to internal index count - i - 1. setAdapter wraps the caller's adapter in RTLPagerAdapter, which
 * mirrors each position it forwards, while getAdapter, getCurrentItem and setCurrentItem translate
 * back so callers keep left-to-right indices. Page-change listeners are wrapped in
 * ReversedPageListener and kept in pageListeners so removal finds the wrapper. While the view is
 * attached, an AdapterDataObserver on the wrapped adapter moves the page when the item count
 * changes, and suppressCallbacks hides such internal moves from listeners.
 */
package tools.soldelor.proxy.free.base.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Map;
import java.util.Objects;

import app.ui.loading.WrappingPagerAdapter;
import app.feedback.config.MainConfig;

public class RTLViewPager extends ViewPager {

    @NonNull
    public final Map<OnPageChangeListener, ReversedPageListener> pageListeners = new ArrayMap<>(1);
    @Nullable
    public DataSetObserver dataSetObserver;
    /**
     * True only inside setCurrentItemWithoutNotification; while set, ReversedPageListener drops
     * scroll, state and selection events.
     */
    public boolean suppressCallbacks;

    public RTLViewPager(Context context) {
        super(context);
    }

    public RTLViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This sets the current item without propagating the callbacks.
     *
     * @see #setCurrentItem
     */
    private void setCurrentItemWithoutNotification(int item) {
        this.suppressCallbacks = true;
        // Caller index is mirrored to the internal index, and smooth scrolling is off so the move
        // is immediate.
        super.setCurrentItem(mirrorPosition(item), false);
        this.suppressCallbacks = false;
    }

    public static void setCurrentItemFromPager(RTLViewPager viewPager, int pagerPosition) {
        viewPager.setCurrentItemWithoutNotification(pagerPosition);
    }

    public boolean isRtl() {
        // Throws if no MainConfig instance exists; the answer itself comes from the static
        // languageSupported field.
        Objects.requireNonNull(MainConfig.Companion.getInstance());
        return MainConfig.languageSupported;
    }

    public final void attachDataSetObserver(PagerAdapter adapter) {
        // The null check keeps registration to one observer when both setAdapter and
        // onAttachedToWindow call this.
        if (adapter instanceof RTLPagerAdapter && this.dataSetObserver == null) {
            this.dataSetObserver = new AdapterDataObserver((RTLPagerAdapter) adapter);
            // The observer listens to the wrapped adapter, not to the mirroring wrapper
            ((WrappingPagerAdapter) adapter).delegate.registerDataSetObserver(this.dataSetObserver);
            // Compares the current count with the adapter's stored count and moves the page only
            // if they differ.
            RTLPagerAdapter.handleDataSetChanged((RTLPagerAdapter) adapter);
        }

    }

    public final void detachDataSetObserver() {
        PagerAdapter adapter = super.getAdapter();
        if (adapter instanceof RTLPagerAdapter && this.dataSetObserver != null) {
            ((WrappingPagerAdapter) adapter).delegate.unregisterDataSetObserver(this.dataSetObserver);
            this.dataSetObserver = null;
        }

    }


    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        if (this.isRtl()) {
            // The wrapper, not the caller's listener, goes to the pager, and the map entry lets
            // removeOnPageChangeListener find it later.
            ReversedPageListener rtlListener = new ReversedPageListener(listener);
            this.pageListeners.put(listener, rtlListener);
            listener = rtlListener;
        }

        super.addOnPageChangeListener(listener);
    }

    @Nullable
    public PagerAdapter getAdapter() {
        PagerAdapter adapter = super.getAdapter();
        // Outside code always gets its own adapter back, never the mirroring wrapper;
        // mirrorPosition and reversePosition also read the page count from this unwrapped adapter.
        return adapter instanceof RTLPagerAdapter ? ((RTLPagerAdapter) adapter).delegate : adapter;
    }

    public int getCurrentItem() {
        return mirrorPosition(super.getCurrentItem());
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachDataSetObserver(super.getAdapter());
    }

    public void onDetachedFromWindow() {
        detachDataSetObserver();
        super.onDetachedFromWindow();
    }


    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        // In RTL mode the wrapper is taken out of the map and removed; a listener that was never
        // added yields null here.
        super.removeOnPageChangeListener(this.isRtl() ? this.pageListeners.remove(listener) : listener);
    }

    public void setAdapter(@Nullable PagerAdapter adapter) {
        detachDataSetObserver();
        // A null adapter is passed through unwrapped, so clearing the adapter also drops
        // mirroring.
        boolean rtl = adapter != null && this.isRtl();
        if (rtl) {
            RTLPagerAdapter rtlAdapter = new RTLPagerAdapter(adapter);
            this.attachDataSetObserver(rtlAdapter);
            adapter = rtlAdapter;
        }

        super.setAdapter(adapter);
        if (rtl) {
            // Caller index 0 becomes internal index count - 1, so the first logical page sits at
            // the right end; listeners are not told of this move.
            setCurrentItemWithoutNotification(0);
        }
    }

    public void setCurrentItem(int item) {
        super.setCurrentItem(this.mirrorPosition(item));
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(this.mirrorPosition(item), smoothScroll);
    }

    public final int mirrorPosition(int pagerPosition) {
        // Negative positions and LTR mode pass unchanged. Example: with 5 pages, position 1
        // becomes 5 - 1 - 1 = 3; with no adapter every non-negative position becomes 0.
        if (pagerPosition >= 0 && this.isRtl()) {
            if (this.getAdapter() == null) {
                pagerPosition = 0;
            } else {
                pagerPosition = this.getAdapter().getCount() - pagerPosition - 1;
            }
        }

        return pagerPosition;
    }

    public class ReversedPageListener implements OnPageChangeListener {
        /**
         * Holds -1 until the first scroll event is forwarded.
         */
        public int mappedPosition = -1;
        @NonNull
        public final OnPageChangeListener delegate;

        public ReversedPageListener(OnPageChangeListener delegate) {
            this.delegate = delegate;
        }


        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (!RTLViewPager.this.suppressCallbacks) {
                // At rest the page is mirrored directly; mid-scroll the pager reports internal
                // page p moving toward p + 1, and the caller's left page is the mirror of p + 1.
                // Example: 5 pages, p = 2, offset 0.3 gives caller page 1.
                if (positionOffset == 0.0F && positionOffsetPixels == 0) {
                    this.mappedPosition = reversePosition(position);
                } else {
                    this.mappedPosition = reversePosition(position + 1);
                }

                // The fraction is measured from the other side after mirroring: 0.3 toward the
                // next internal page is 0.7 past the caller's left page; the pixel value is passed
                // unchanged.
                float finalOffset = positionOffset > 0.0F ? 1.0F - positionOffset : positionOffset;
                this.delegate.onPageScrolled(this.mappedPosition, finalOffset, positionOffsetPixels);
            }
        }

        public final int reversePosition(int pagerPosition) {
            // Uses the count of the outer pager's unwrapped adapter.
            PagerAdapter adapter = getAdapter();
            if (adapter != null) {
                pagerPosition = adapter.getCount() - pagerPosition - 1;
            }

            return pagerPosition;
        }


        public void onPageScrollStateChanged(int state) {
            if (!RTLViewPager.this.suppressCallbacks) {
                this.delegate.onPageScrollStateChanged(state);
            }

        }


        public void onPageSelected(int position) {
            if (!RTLViewPager.this.suppressCallbacks) {
                this.delegate.onPageSelected(reversePosition(position));
            }

        }
    }

    public class RTLPagerAdapter extends WrappingPagerAdapter {
        /**
         * Item count as of the last sync; setPrimaryItem mirrors against it rather than the
         * current count.
         */
        public int previousCount;

        public RTLPagerAdapter(@NonNull PagerAdapter delegate) {
            super(delegate);
            this.previousCount = delegate.getCount();
        }

        public static void handleDataSetChanged(RTLPagerAdapter rtlAdapter) {
            int currentCount = rtlAdapter.getCount();
            // On a count change, jumps silently to caller index previousCount - 1 (at least 0),
            // then stores the new count. Example: count goes 3 to 4, caller index 2 becomes
            // internal 4 - 2 - 1 = 1.
            if (currentCount != rtlAdapter.previousCount) {
                RTLViewPager outer = rtlAdapter.getOuter();
                RTLViewPager.setCurrentItemFromPager(outer, Math.max(0, rtlAdapter.previousCount - 1));
                rtlAdapter.previousCount = currentCount;
            }

        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            position = this.mirrorIndex(position);
            this.delegate.destroyItem(container, position, object);
        }


        public void finishUpdate(ViewGroup container) {
            this.delegate.finishUpdate(container);
        }


        public int getItemPosition(Object object) {
            int index = this.delegate.getItemPosition(object);
            // Negative results such as POSITION_UNCHANGED and POSITION_NONE keep their meaning, so
            // only real indices are mirrored.
            return index >= 0 ? this.mirrorIndex(index) : index;
        }


        public CharSequence getPageTitle(int position) {
            position = this.mirrorIndex(position);
            return this.delegate.getPageTitle(position);
        }


        public float getPageWidth(int position) {
            position = this.mirrorIndex(position);
            return this.delegate.getPageWidth(position);
        }


        public Object instantiateItem(ViewGroup container, int position) {
            position = this.mirrorIndex(position);
            return this.delegate.instantiateItem(container, position);
        }


        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Mirrors against the stored previousCount, not the live count used by mirrorIndex.
            position = this.previousCount - position - 1;
            this.delegate.setPrimaryItem(container, position, object);
        }

        public final int mirrorIndex(int index) {
            return this.getCount() - index - 1;
        }

        private RTLViewPager getOuter() {
            return RTLViewPager.this;
        }
    }

    public static class AdapterDataObserver extends DataSetObserver {
        @NonNull
        public final RTLPagerAdapter adapter;

        public AdapterDataObserver(RTLPagerAdapter adapter) {
            this.adapter = adapter;
        }


        /**
         * Runs whenever the wrapped adapter notifies a data change, so the page position is
         * re-synced after each count change.
         */
        public void onChanged() {
            super.onChanged();
            RTLPagerAdapter.handleDataSetChanged(this.adapter);
        }
    }
}
