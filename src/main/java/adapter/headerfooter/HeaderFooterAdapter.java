/*
 * Wraps an inner RecyclerView adapter so that fixed header views come before its rows and footer
 * views after them. Positions run headers first, then inner rows, then footers. Each header or
 * footer uses its SparseArray key as its view type, and onCreateViewHolder maps that type back to
 * the stored view. Every other position and view type is shifted and passed on to the inner
 * adapter.
 */
package adapter.headerfooter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The type Header footer adapter.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The Header views.
     */
    public SparseArray<View> headerViews;
    /**
     * The Footer views.
     */
    public SparseArray<View> footerViews;
    /**
     * Source of all middle rows; positions passed to it are shifted back by the number of headers.
     */
    public RecyclerView.Adapter innerAdapter;

    /**
     * Instantiates a new Header footer adapter.
     *
     * @param innerAdapter the inner adapter
     */
    public HeaderFooterAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        headerViews = new SparseArray<>();
        footerViews = new SparseArray<>();
    }

    @Override
    public int getItemCount() {
        // With 2 headers, 5 inner rows and 1 footer this gives 8 positions: 0–1 are headers, 2–6
        // are inner rows and 7 is the footer.
        return innerAdapter.getItemCount() + headerViews.size() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            // In that example position 7 gives 7 - 2 - 5 = 0, so the first footer key is returned.
            position = position - headerViews.size() - innerAdapter.getItemCount();
            return footerViews.keyAt(position);
        }
        position = position - headerViews.size();
        return innerAdapter.getItemViewType(position);
    }

    public final boolean isHeaderPosition(int position) {
        return position < headerViews.size();
    }

    public final boolean isFooterPosition(int position) {
        return position >= (headerViews.size() + innerAdapter.getItemCount());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are shown as stored and get no binding here.
        if (isHeaderPosition(position)) {
        } else if (isFooterPosition(position)) {
        } else {
            position = position - headerViews.size();
            innerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer keys are checked before the inner adapter, so they must differ from
        // every view type the inner adapter returns.
        if (headerViews.indexOfKey(viewType) >= 0) {
            View view = headerViews.get(viewType);
            return new ExtraViewHolder(this, view);
        }
        if (footerViews.indexOfKey(viewType) >= 0) {
            View view = footerViews.get(viewType);
            return new ExtraViewHolder(this, view);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }


    /**
     * The inner adapter installs its own decoration and span lookup when attached.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);
    }
}
