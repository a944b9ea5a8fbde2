package adapter.headerfooter;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The type Header footer span lookup.
 */
public class HeaderFooterSpanLookup extends GridLayoutManager.SpanSizeLookup {
    /**
     * Header and footer checks come from this adapter, so both must describe the same data.
     */
    public final HeaderFooterAdapter headerFooterAdapter;
    public final GridLayoutManager layoutManager;

    /**
     * Instantiates a new Header footer span lookup.
     *
     * @param headerFooterAdapter the header footer adapter
     * @param layoutManager       the layout manager
     */
    public HeaderFooterSpanLookup(HeaderFooterAdapter headerFooterAdapter, GridLayoutManager layoutManager) {
        this.headerFooterAdapter = headerFooterAdapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // Headers and footers fill the whole row; with a span count of 3 they take 3 cells and
        // inner items take 1.
        return headerFooterAdapter.isHeaderPosition(position)
                || headerFooterAdapter.isFooterPosition(position) ? layoutManager.getSpanCount() : 1;
    }
}
