package net.jalvovia.event;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import net.jalvovia.okhttp.RequestInfo;

/**
 * The coroutine body RequestEventBus launches for one exchange: every listener installed at that
 * moment gets the RequestInfo, in installation order.
 */
public final class DispatchRequestInfoTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final RequestInfo request;

    public DispatchRequestInfoTask(RequestInfo request, Continuation<?> completion) {
        this.request = request;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        ArrayList<RequestListener> listeners = new ArrayList<>(RequestEventBus.listeners);
        for (RequestListener listener : listeners) {
            listener.handleResult(request);
        }
        return Unit.INSTANCE;
    }
}
