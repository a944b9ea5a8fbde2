/*
 * Routes a tool card click to the adapter's onItemClick, passing the ToolItem at the stored
 * position. If the callback is null, the click does nothing.
 */
package app.tool.list;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ToolItemClickListener implements View.OnClickListener {
    public final ToolAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        Function1<? super ToolItem, Unit> onItemClick = adapter.onItemClick;
        if (onItemClick != null) {
            // The item is looked up at click time. An out-of-range position makes ArrayList.get
            // throw IndexOutOfBoundsException.
            onItemClick.invoke(adapter.data.get(position));
        }
    }

    public ToolItemClickListener(ToolAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
