/*
 * Forwards a row click to the holder's onItemClick with the item captured at construction. A
 * holder without a callback makes the click do nothing.
 */
package app.tool.holder;

import android.view.View;

import app.applock.list.AppLockItemViewState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ToolClickListener implements View.OnClickListener {
    public final AppLockViewHolder holder;
    public final AppLockItemViewState item;

    @Override
    public final void onClick(View view) {
        // Copied to a local so the null check and the call use the same reference.
        Function1<AppLockItemViewState, Unit> onItemClick = holder.onItemClick;
        if (onItemClick != null) {
            onItemClick.invoke(item);
        }
    }

    public ToolClickListener(AppLockViewHolder holder, AppLockItemViewState item) {
        this.holder = holder;
        this.item = item;
    }
}
