/*
 * Immutable pairing of one Intent with the list of ReceiverEntry objects meant for it; the list is
 * stored as given and stays mutable.
 */
package app.broadcast;

import android.content.Intent;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class ReceiverBatch {

    @NotNull
    public final Intent intent;

    @NotNull
    public final ArrayList<ReceiverEntry> receivers;

    public ReceiverBatch(@NotNull Intent intent, @NotNull ArrayList<ReceiverEntry> arrayList) {
        this.intent = intent;
        this.receivers = arrayList;
    }

}
