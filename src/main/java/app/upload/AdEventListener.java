/*
 * Resumes a suspended coroutine once an ad-event upload finishes. Each outcome is logged with the
 * event name. On success the continuation is resumed with 0. On failure a CancelResumer is started
 * with this listener.
 */
package app.upload;

import kotlin.Result;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.CancellableContinuation;

import app.framework.log.DebugLog;
import net.jalvovia.client.NetResult;
import net.jalvovia.listener.ResultCallback;

public final class AdEventListener implements ResultCallback {
    /**
     * Resumed exactly once per callback from whichever of onSuccess or onFailure the network layer
     * calls.
     */
    public final CancellableContinuation<Integer> continuation;
    public final String eventName;

    public AdEventListener(CancellableContinuation<Integer> continuation, String eventName, String eventValue) {
        this.continuation = continuation;
        this.eventName = eventName;
    }

    @Override
    public void onSuccess(@NotNull NetResult netResult) {
        DebugLog.log("AdEventRequest", "上传" + this.eventName + "事件成功");
        // A successful Result is the value itself on the JVM.
        this.continuation.resumeWith(0);
    }

    @Override
    public void onFailure(@NotNull NetResult netResult) {
        DebugLog.log("AdEventRequest", "上传" + this.eventName + "事件失败");
        new CancelResumer(this).start();
    }
}
