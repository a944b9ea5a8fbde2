/*
 * Recycler view that shows a HeaderFooterAdapter around whatever adapter it is given. setAdapter
 * keeps the caller's adapter as the source, wraps it unless it already is a HeaderFooterAdapter,
 * hands the wrapper to RecyclerView, and registers one shared observer on the source. That
 * observer relays each change notice from the source to the wrapper, so the list updates when only
 * the source is notified. For grid layouts it also installs a span lookup built from the wrapper
 * and the layout manager.
 */
package tools.soldelor.proxy.free.home.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.headerfooter.HeaderFooterAdapter;
import adapter.headerfooter.HeaderFooterSpanLookup;

public class WrapRecyclerView extends RecyclerView {
    // Forwards changes of the source adapter to the wrapping adapter
    public AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // No source means there is nothing to relay; sourceAdapter is null before any adapter
            // is set and after setAdapter(null).
            if (WrapRecyclerView.this.sourceAdapter == null) {
                return;
            }
            // When the caller passed a HeaderFooterAdapter, wrapper and source are the same
            // object, which RecyclerView already observes, so relaying would announce the change
            // twice.
            if (WrapRecyclerView.this.wrapAdapter != WrapRecyclerView.this.sourceAdapter) {
                WrapRecyclerView.this.wrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (WrapRecyclerView.this.sourceAdapter == null) {
                return;
            }
            if (WrapRecyclerView.this.wrapAdapter != WrapRecyclerView.this.sourceAdapter) {
                WrapRecyclerView.this.wrapAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (WrapRecyclerView.this.sourceAdapter == null) {
                return;
            }
            if (WrapRecyclerView.this.wrapAdapter != WrapRecyclerView.this.sourceAdapter) {
                WrapRecyclerView.this.wrapAdapter.notifyItemRangeInserted(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (WrapRecyclerView.this.sourceAdapter == null) {
                return;
            }
            if (WrapRecyclerView.this.wrapAdapter != WrapRecyclerView.this.sourceAdapter) {
                WrapRecyclerView.this.wrapAdapter.notifyItemMoved(fromPosition, toPosition);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (WrapRecyclerView.this.sourceAdapter == null) {
                return;
            }
            if (WrapRecyclerView.this.wrapAdapter != WrapRecyclerView.this.sourceAdapter) {
                WrapRecyclerView.this.wrapAdapter.notifyItemRangeRemoved(positionStart, itemCount);
            }
        }
    };
    /**
     * Adapter most recently passed to setAdapter; the data observer is registered on this one.
     */
    public Adapter sourceAdapter;
    /**
     * Adapter actually attached to RecyclerView; it equals sourceAdapter when that already is a
     * HeaderFooterAdapter, and it keeps its old value after setAdapter(null).
     */
    public HeaderFooterAdapter wrapAdapter;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter previousAdapter = this.sourceAdapter;
        // Detach the shared observer from the old source first, so it stops relaying changes to a
        // wrapper that is being replaced.
        if (previousAdapter != null) {
            AdapterDataObserver previousObserver = this.dataObserver;
            previousAdapter.unregisterAdapterDataObserver(previousObserver);
            this.sourceAdapter = null;
        }
        this.sourceAdapter = adapter;
        // A null adapter detaches the list: nothing is wrapped or observed.
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        // Reusing a HeaderFooterAdapter as is avoids nesting one header and footer layer inside
        // another.
        if (adapter instanceof HeaderFooterAdapter) {
            this.wrapAdapter = (HeaderFooterAdapter) adapter;
        } else {
            this.wrapAdapter = new HeaderFooterAdapter(adapter);
        }
        super.setAdapter(this.wrapAdapter);
        Adapter newAdapter = this.sourceAdapter;
        AdapterDataObserver newObserver = this.dataObserver;
        // The source is observed even when it is the wrapper itself; the identity check in the
        // observer then stops any relay.
        newAdapter.registerAdapterDataObserver(newObserver);
        HeaderFooterAdapter headerFooterAdapter = this.wrapAdapter;
        // Grid layouts need header and footer rows to span the full width
        if (getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) getLayoutManager();
            // The lookup is installed only if a grid layout manager is set before setAdapter; a
            // grid set afterwards gets none from here.
            layoutManager.setSpanSizeLookup(new HeaderFooterSpanLookup(headerFooterAdapter, layoutManager));
        }
    }
}
