package lib.framework.core.task;

import java.util.concurrent.Semaphore;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/**
 * One call of func with arg run on another thread (TaskRunnable kind 2): the caller waits on lock
 * and then reads result.
 */
public final class SyncCall {
    public final Ref.ObjectRef<Object> result = new Ref.ObjectRef<>();
    public final Function1<Object, Object> func;
    public final Object arg;
    public final Semaphore lock = new Semaphore(0);

    public SyncCall(Function1<Object, Object> func, Object arg) {
        this.func = func;
        this.arg = arg;
    }
}
