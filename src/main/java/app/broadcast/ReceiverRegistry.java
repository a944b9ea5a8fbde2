/*
 * Keeps a static map from each action string to its callbacks, and sends intents through an
 * optional LocalBroadcastManager delegate. register and unregister change the map under the
 * instance lock. dispatch looks up an intent's action and runs the listed callbacks in order.
 * sendIntent and clearAll guard the delegate with the class lock.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ReceiverRegistry {
    public static final ReceiverRegistry instance = new ReceiverRegistry();

    // Invokes every callback registered for the intent's action.
    public static final void dispatch(ReceiverRegistry registry, Context context, Intent intent) {
        // The registry argument is ignored and the lookup uses the static map. Hashtable rejects
        // null keys, so an intent with no action throws NullPointerException here.
        Iterable iterable = (Iterable) receivers.get(intent.getAction());
        if (iterable != null) {
            // Iterating a CopyOnWriteArrayList walks a snapshot, so callbacks that register or
            // unregister during dispatch don't change this pass.
            Iterator iterator = iterable.iterator();
            while (iterator.hasNext()) {
                Function2 receiver = (Function2) iterator.next();
                if (receiver != null) {
                    receiver.invoke(context, intent);
                }
            }
        }
    }

    @Nullable
    public synchronized Boolean unregister(@NotNull String action, @NotNull Function2<? super Context, ? super Intent, Unit> receiver) {
        CopyOnWriteArrayList list = receivers.get(action);
        // Returns null when the action has no list, otherwise whether one equal callback was
        // removed. A list emptied this way stays in the map.
        return list != null ? Boolean.valueOf(list.remove(receiver)) : null;
    }

    public static final Hashtable<String, CopyOnWriteArrayList<Function2<Context, Intent, Unit>>> receivers;

    public static final IntentFilter filter;

    @Nullable
    public static LocalBroadcastManager delegate;

    /**
     * The receiver registered on the delegate for the bus actions; it hands each one to dispatch.
     */
    @Nullable
    public static RegistryReceiver receiver;

    @NotNull
    public static ReceiverRegistry getInstance() {
        return instance;
    }

    public static void send(@NotNull String action) {
        sendAction(action);
    }

    @Nullable
    public Boolean send(@NotNull Intent intent) {
        return sendIntent(intent);
    }

    public synchronized void register(@NotNull String action, @NotNull Function2<? super Context, ? super Intent, Unit> receiver) {
        Hashtable<String, CopyOnWriteArrayList<Function2<Context, Intent, Unit>>> map = receivers;
        CopyOnWriteArrayList arrayList = (CopyOnWriteArrayList) map.get(action);
        if (arrayList == null) {
            arrayList = new CopyOnWriteArrayList<>();
            // Lists are created per action on first use. Duplicates are not checked, so a callback
            // added twice runs twice per dispatch.
            map.put(action, arrayList);
        }
        arrayList.add(receiver);
    }

    @Nullable
    public Boolean sendIntent(@NotNull Intent intent) {
        Boolean sent;
        synchronized(ReceiverRegistry.class) {
            LocalBroadcastManager delegateCopy = delegate;
            // Null means no delegate is set; otherwise this is the delegate's result, which is
            // true only when some registered receiver matched.
            sent = delegateCopy != null ? Boolean.valueOf(delegateCopy.sendBroadcast(intent)) : null;
        }
        return sent;
    }

    public static void sendAction(@NotNull String action) {
        instance.sendIntent(new Intent(action));
    }

    public void clearAll() {
        try {
            // Exceptions are swallowed. If unregistering throws, the map is already cleared but
            // the delegate is kept.
            receivers.clear();
            synchronized (ReceiverRegistry.class) {
                LocalBroadcastManager current = delegate;
                if (current != null) {
                    current.unregisterReceiver(receiver);
                }
                delegate = null;
            }
        } catch (Exception unused) {
        }
    }

    static {
        filter = new IntentFilter();

        receivers = new Hashtable<>();
    }
}
