/*
 * Funnels every network result into the owning RequestSender's onResult function on the main
 * thread. Success, failure, post and upload results all go through dispatchOnMain unchanged, so
 * only the NetResult itself tells them apart.
 */
package app.upload;

import android.os.Handler;
import android.os.Looper;

import org.jetbrains.annotations.NotNull;

import net.jalvovia.client.NetResult;
import net.jalvovia.listener.ExtendedResultCallback;

public final class ListenerAdapter implements ExtendedResultCallback {
    public final RequestSender owner;
    public final RequestSender source;

    public ListenerAdapter(RequestSender requestSender) {
        this.owner = requestSender;
        this.source = requestSender;
    }

    @Override
    public void onSuccess(@NotNull NetResult netResult) {
        dispatchOnMain(netResult);
    }

    @Override
    public void onFailure(@NotNull NetResult netResult) {
        dispatchOnMain(netResult);
    }

    public final void dispatchOnMain(@NotNull NetResult netResult) {
        Looper mainLooper = Looper.getMainLooper();
        // Off the main thread, the method posts itself to the main looper and runs the check again
        // there. onResult is read at run time, so a function cleared before then drops the result.
        if (kotlin.jvm.internal.Intrinsics.areEqual(Looper.myLooper(), mainLooper)) {
            kotlin.jvm.functions.Function1<NetResult, kotlin.Unit> onResult = this.owner.getOnResult();
            if (onResult != null) {
                onResult.invoke(netResult);
            }
        } else {
            // Re-run on the main thread
            new Handler(mainLooper).post(() -> dispatchOnMain(netResult));
        }
    }

    // Under the names RequestSender uses for the form and the multipart upload.
    public final void onPostResult(@NotNull NetResult netResult) {
        dispatchOnMain(netResult);
    }

    public final void onUploadResult(@NotNull NetResult netResult) {
        dispatchOnMain(netResult);
    }
}
