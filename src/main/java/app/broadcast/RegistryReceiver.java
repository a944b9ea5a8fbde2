package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The bus's one receiver on the LocalBroadcastManager: each action it gets goes to the callbacks
 * registered for it.
 */
public final class RegistryReceiver extends BroadcastReceiver {

    private final ReceiverRegistry registry;

    public RegistryReceiver(ReceiverRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ReceiverRegistry.dispatch(registry, context, intent);
    }
}
