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
    public f dataObserver = new f() {
        @Override
        public void a() {
            if (WrapRecyclerView.this.sourceAdapter == null) {
                return;
            }
            if (WrapRecyclerView.this.wrapAdapter != WrapRecyclerView.this.sourceAdapter) {
                WrapRecyclerView.this.wrapAdapter.c();
            }
        }

        @Override
        public void b(int positionStart, int itemCount, Object payload) {
            if (WrapRecyclerView.this.sourceAdapter == null) {
                return;
            }
            if (WrapRecyclerView.this.wrapAdapter != WrapRecyclerView.this.sourceAdapter) {
                WrapRecyclerView.this.wrapAdapter.f_2.c(positionStart, 1, payload);
            }
        }

        @Override
        public void c(int positionStart, int itemCount) {
            if (WrapRecyclerView.this.sourceAdapter == null) {
                return;
            }
            if (WrapRecyclerView.this.wrapAdapter != WrapRecyclerView.this.sourceAdapter) {
                WrapRecyclerView.this.wrapAdapter.f_2.d(positionStart, 1);
            }
        }

        @Override
        public void d(int fromPosition, int toPosition, int itemCount) {
            if (WrapRecyclerView.this.sourceAdapter == null) {
                return;
            }
            if (WrapRecyclerView.this.wrapAdapter != WrapRecyclerView.this.sourceAdapter) {
                WrapRecyclerView.this.wrapAdapter.d(fromPosition, toPosition);
            }
        }

        @Override
        public void e(int positionStart, int itemCount) {
            if (WrapRecyclerView.this.sourceAdapter == null) {
                return;
            }
            if (WrapRecyclerView.this.wrapAdapter != WrapRecyclerView.this.sourceAdapter) {
                WrapRecyclerView.this.wrapAdapter.f_2.e(positionStart, 1);
            }
        }
    };
    public Adapter sourceAdapter;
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
        if (previousAdapter != null) {
            f previousObserver = this.dataObserver;
            previousAdapter.f_2.unregisterObserver(previousObserver);
            this.sourceAdapter = null;
        }
        this.sourceAdapter = adapter;
        // An adapter that is already a HeaderFooterAdapter is used as is. Both fields then point
        // to the same object, and the observer forwards nothing.
        if (adapter instanceof HeaderFooterAdapter) {
            this.wrapAdapter = (HeaderFooterAdapter) adapter;
        } else {
            this.wrapAdapter = new HeaderFooterAdapter(adapter);
        }
        // The wrapper, not the source, is what RecyclerView actually binds.
        super.setAdapter(this.wrapAdapter);
        Adapter newAdapter = this.sourceAdapter;
        f newObserver = this.dataObserver;
        newAdapter.f_2.registerObserver(newObserver);
        HeaderFooterAdapter headerFooterAdapter = this.wrapAdapter;
        // Grid layouts need header and footer rows to span the full width
        if (getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) getLayoutManager();
            layoutManager.L = new HeaderFooterSpanLookup(headerFooterAdapter, layoutManager);
        }
    }
}
