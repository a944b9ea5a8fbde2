/*
 * Process-wide hub that hands each RequestInfo to a coroutine launched on GlobalScope, so callers
 * return without waiting for the dispatch work in DispatchRequestInfoTask.
 */
package net.jalvovia.event;

import java.util.ArrayList;

import kotlinx.coroutines.GlobalScope;

import net.jalvovia.okhttp.RequestInfo;

import org.jetbrains.annotations.NotNull;

public final class RequestEventBus {
    public static final RequestEventBus INSTANCE = new RequestEventBus();

    /**
     * Shared listener list that anyone can replace; volatile makes a swapped list visible across
     * threads.
     */
    public static volatile ArrayList<RequestListener> listeners = new ArrayList<>();

    public final void dispatchRequestInfo(@NotNull RequestInfo request) {
        kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DispatchRequestInfoTask(request, null));
    }

    /**
     * The same as dispatchRequestInfo, under the name RequestSender uses.
     */
    public static void post(@NotNull RequestInfo request) {
        INSTANCE.dispatchRequestInfo(request);
    }
}
