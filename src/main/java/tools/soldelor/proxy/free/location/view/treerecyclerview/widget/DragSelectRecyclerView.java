/*
 * Recycler view that marks out hotspot bands along its top and bottom edges. Construction reads a
 * hotspot height and two offsets from styled attributes, or falls back to a default height, and
 * onMeasure turns these into the pixel bounds of each band. Adapters go in only through the
 * GenericListController overload of setAdapter, because the plain overload throws.
 */
package tools.soldelor.proxy.free.location.view.treerecyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import adapter.headerfooter.GenericListController;
import unlimited.securevpn.freevpn.R;

public class DragSelectRecyclerView extends RecyclerView
{
    /**
     * Band height in pixels; -1 marks the hotspots as turned off and makes onMeasure skip
     * computing the bounds.
     */
    public int hotspotHeight;
    public int bottomHotspotBottom;
    public int bottomHotspotTop;
    public int topHotspotBottom;
    public int topHotspotTop;

    /**
     * Created in initAttributes, so it is bound to the looper of the thread that constructs the
     * view.
     */
    public Handler autoScrollHandler;

    public int bottomOffset;
    public int topOffset;


    public interface FingerListener
    {
    }

    /**
     * Starts at -1, meaning no position.
     */
    public int dragStartPosition = -1;


    public DragSelectRecyclerView(Context context)
    {
        super(context);
        initAttributes(context, null);
    }

    public DragSelectRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public DragSelectRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    @Override
    public void onDraw(Canvas c)
    {
        super.onDraw(c);
    }

    public final void initAttributes(Context context, AttributeSet attributeSet)
    {
        autoScrollHandler = new Handler();
        int defaultHotspotHeight = context.getResources().getDimensionPixelSize(R.dimen.dsrv_defaultHotspotHeight);         // 热区高度
        int defaultHotspotOffsetTop = 0;             // 默认不偏移
        int defaultHotspotOffsetBottom = 0;
        if(attributeSet != null)
        {
            TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.DragSelectRecyclerView, 0, 0);
            try
            {
                // Index 0 of the styleable array decides whether hotspots are on, and it counts as
                // true when the attribute is absent.
                if(a.getBoolean(0, true))
                {
                    hotspotHeight = a.getDimensionPixelSize(1, defaultHotspotHeight);
                    topOffset = a.getDimensionPixelSize(3, defaultHotspotOffsetTop);
                    bottomOffset = a.getDimensionPixelSize(2, defaultHotspotOffsetBottom);
                }
                else
                {
                    hotspotHeight = -1;
                    topOffset = -1;
                    bottomOffset = -1;
                }
            }
            finally
            {
                // Recycling in finally returns the array even if reading a dimension throws.
                a.recycle();
            }
        }
        else
        {
            // Without attributes the offsets keep their field default of 0.
            hotspotHeight = defaultHotspotHeight;
        }
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec)
    {
        super.onMeasure(widthSpec, heightSpec);
        // Hotspot regions along the top and bottom edges
        if(hotspotHeight > -1)
        {
            // Example: a measured height of 800, hotspot 56, top offset 0 and bottom offset 10
            // give a top band from 0 to 56 and a bottom band from 734 to 790.
            topHotspotTop = topOffset;
            topHotspotBottom = hotspotHeight + topOffset;
            bottomHotspotTop = getMeasuredHeight() - hotspotHeight - bottomOffset;
            bottomHotspotBottom = getMeasuredHeight() - bottomOffset;
            getMeasuredHeight();

        }
    }

    @Deprecated
    @Override
    public void setAdapter(Adapter adapter)
    {
        // Any call with a plain Adapter lands here and throws; a GenericListController argument
        // selects the overload below at compile time.
        throw new IllegalArgumentException("Adapter must be a DragSelectRecyclerAdapter.");
    }

    public void setAdapter(GenericListController<?> genericListController)
    {
        super.setAdapter(genericListController);
    }

    public void setFingerListener(@Nullable FingerListener fingerListener)
    {
        this.fingerListener = fingerListener;
    }

    public FingerListener fingerListener;


    public Runnable autoScrollRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if(autoScrollHandler == null)
                return;
        }
    };



    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        return super.dispatchTouchEvent(event);
    }


}
