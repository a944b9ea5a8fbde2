/*
 * Adapts OkHttp's asynchronous Callback to an ExtendedResultCallback. Failures and responses are
 * both wrapped in a NetResult and passed to dispatchOnMain. The callback must be a ListenerAdapter
 * or the cast throws; a null callback makes both methods do nothing.
 */
package net.jalvovia.okhttp;

import java.io.IOException;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.state.EmptyState;
import app.state.ValueState;
import app.state.ViewState;
import app.upload.ListenerAdapter;
import net.jalvovia.client.NetResult;
import net.jalvovia.listener.ExtendedResultCallback;

public final class OkCallback implements Callback {
    public final ExtendedResultCallback callback;

    public OkCallback(ExtendedResultCallback cb) {
        this.callback = cb;
    }

    @Override
    public void onFailure(@NotNull Call call, @NotNull IOException e) {
        ExtendedResultCallback cb = this.callback;
        if (cb != null) {
            // The IOException becomes the result's error. No response is held, so the result's
            // code is -1.
            NetResult netResult = new NetResult(e);
            ((ListenerAdapter) cb).dispatchOnMain(netResult);
        }
    }

    @Override
    public void onResponse(@NotNull Call call, @NotNull Response resp) {
        ExtendedResultCallback cb = this.callback;
        if (cb != null) {
            // Built with the same rules as HttpClient.get, so a non-2xx reply carries an error and
            // a decoded body.
            NetResult netResult = !resp.isSuccessful() ? new NetResult("Unexpected code '" + resp + '\'', resp)
                    : new NetResult(resp, null, 0, 6);
            ViewState state;
            // Either branch dispatches exactly once: success dispatches before ValueState is set,
            // and failure dispatches through the EmptyState check below.
            if (netResult.isSuccessful()) {
                ((ListenerAdapter) cb).dispatchOnMain(netResult);
                state = new ValueState<>(Unit.INSTANCE);
            } else {
                state = EmptyState.instance;
            }

            if (state instanceof EmptyState) {
                ((ListenerAdapter) cb).dispatchOnMain(netResult);
            } else if (!(state instanceof ValueState)) {
                throw new NoWhenBranchMatchedException();
            }
        }
    }
}
