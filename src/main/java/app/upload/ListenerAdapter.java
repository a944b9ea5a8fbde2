package app.upload;

import android.os.Handler;
import android.os.Looper;

import org.jetbrains.annotations.NotNull;

import net.jalvovia.client.NetResult;
import net.jalvovia.listener.ExtendedResultCallback;

public final class ListenerAdapter implements ExtendedResultCallback {
    public final RequestSender owner;

    public ListenerAdapter(RequestSender requestSender) {
        this.owner = requestSender;
    }

    @Override
    public void onSuccess(@NotNull NetResult netResult) {
        dispatchOnMain(netResult);
    }

    @Override
    public void onFailure(@NotNull NetResult netResult) {
        dispatchOnMain(netResult);
    }

    /**
     * Success and failure both land here. onResult is invoked only on the main looper, so calls
     * from other threads repost themselves and check again. A null onResult drops the result.
     */
    public final void dispatchOnMain(@NotNull NetResult netResult) {
        Looper mainLooper = Looper.getMainLooper();
        if (r0.n.b.g.a(Looper.myLooper(), mainLooper)) {
            r0.n.a.l onResult = this.owner.onResult;
            if (onResult != null) {
                onResult.invoke(netResult);
            }
        } else {
            // Re-run on the main thread
            new Handler(mainLooper).post(() -> dispatchOnMain(netResult));
        }
    }
}
