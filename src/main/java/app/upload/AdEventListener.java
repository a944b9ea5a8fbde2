package app.upload;

import kotlin.Result;

import org.jetbrains.annotations.NotNull;

import s0.a.g1;
import s0.a.h;
import s0.a.i;

import framework.log.FileLogger;
import net.jalvovia.client.NetResult;
import net.jalvovia.listener.ResultCallback;

/**
 * Success resumes the waiting continuation with 0. Failure does not resume here; the work is
 * handed to CancelResumer.
 */
public final class AdEventListener implements ResultCallback {
    public final h continuation;
    public final String eventName;

    public AdEventListener(h continuation, String eventName, String eventValue) {
        this.continuation = continuation;
        this.eventName = eventName;
    }

    @Override
    public void onSuccess(@NotNull NetResult netResult) {
        FileLogger.instance.log("AdEventRequest", "上传" + this.eventName + "事件成功");
        h continuation = this.continuation;
        // The continuation is cast to i before resuming, so any h passed in must also be an i.
        Object result = Result.constructor_impl(0);
        ((i) continuation).resumeWith(result);
    }

    @Override
    public void onFailure(@NotNull NetResult netResult) {
        FileLogger.instance.log("AdEventRequest", "上传" + this.eventName + "事件失败");
        q0.c.a0.a.i0(g1.f, null, null, new CancelResumer(this, null), 3, null);
    }
}
