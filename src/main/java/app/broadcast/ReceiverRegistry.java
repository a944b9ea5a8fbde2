package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import r0.g;
import r0.n.a.p;

/**
 * Maps each action to its callbacks; a callback can be registered under several actions.
 */
public final class ReceiverRegistry {
    public static final ReceiverRegistry instance = new ReceiverRegistry();

    // Invokes every callback registered for the intent's action.
    public static final void dispatch$ordinaryBroadcast(ReceiverRegistry registry, Context context, Intent intent) {
        // The intent needs an action: Hashtable throws NullPointerException for a null key.
        Iterable iterable = (Iterable) receivers.get(intent.getAction());
        if (iterable != null) {
            Iterator iterator = iterable.iterator();
            // A CopyOnWriteArrayList iterates over a snapshot, so register or unregister during
            // dispatch neither throws nor changes this pass.
            while (iterator.hasNext()) {
                p receiver = (p) iterator.next();
                if (receiver != null) {
                    // Callback results are discarded; the registry argument is not used.
                    g result = (g) receiver.invoke(context, intent);
                }
            }
        }
    }

    @Nullable
    public synchronized Boolean unregister(@NotNull String action, @NotNull p<? super Context, ? super Intent, g> receiver) {
        CopyOnWriteArrayList list = (CopyOnWriteArrayList<p<Context, Intent, g>>) receivers.get(action);
        // Null when the action was never registered; otherwise whether one matching entry was
        // removed. Emptied lists stay in the map.
        return list != null ? Boolean.valueOf(list.remove(receiver)) : null;
    }

    /**
     * Hashtable rejects null keys and values, so actions and lists must be non-null.
     */
    public static final Hashtable<String, CopyOnWriteArrayList<p<Context, Intent, g>>> receivers;

    public static final IntentFilter filter;

    @Nullable
    public static LocalBroadcaster delegate;

    public synchronized void register(@NotNull String action, @NotNull p<? super Context, ? super Intent, g> receiver) {
        Hashtable<String, CopyOnWriteArrayList<p<Context, Intent, g>>> map = receivers;
        CopyOnWriteArrayList arrayList = (CopyOnWriteArrayList) map.get(action);
        if (arrayList == null) {
            arrayList = new CopyOnWriteArrayList<>();
            map.put(action, arrayList);
        }
        // Duplicates are allowed: a callback added twice runs twice per dispatch and needs two
        // unregister calls.
        arrayList.add(receiver);
    }

    @Nullable
    public Boolean sendIntent(@NotNull Intent intent) {
        Boolean sent;
        synchronized(ReceiverRegistry.class) {
            LocalBroadcaster delegateCopy = delegate;
            // Null when no delegate is set; otherwise the delegate's result.
            sent = delegateCopy != null ? Boolean.valueOf(delegateCopy.sendBroadcast(intent)) : null;
        }
        return sent;
    }

    public void sendAction(@NotNull String action) {
        // The send result is discarded.
        sendIntent(new Intent(action));
    }

    public void clearAll() {
        // Any exception here is swallowed, so the method never throws.
        try {
            // Callbacks are dropped before the delegate is detached.
            receivers.clear();
            synchronized (ReceiverRegistry.class) {
                LocalBroadcaster current = delegate;
                if (current != null) {
                    current.unregisterReceiver(new RegistryReceiver(instance));
                }
                // Cleared under the class lock, matching the lock sendIntent reads under.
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
