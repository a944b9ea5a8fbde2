/*
 * Adapts a Kotlin no-argument function to a Task completion listener: the function runs only when
 * the task succeeded, whatever its Boolean result; failed or cancelled tasks do nothing.
 */
package app.remoteconfig;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class TaskCallback<TResult> implements OnCompleteListener<Boolean> {

    public final Function0 callback;

    public TaskCallback(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onComplete(@NotNull Task<Boolean> it) {
        if (it.isSuccessful()) {
            callback.invoke();
        }
    }
}
