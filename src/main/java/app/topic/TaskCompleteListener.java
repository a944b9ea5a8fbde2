/*
 * Completion listener for a Task<Void> that tells a Kotlin callback whether the task succeeded.
 */
package app.topic;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * The type Firebase complete listener.
 */
public final class TaskCompleteListener<TResult> implements OnCompleteListener<Void> {
    public final Function1 callback;

    /**
     * Instantiates a new Task complete listener.
     *
     * @param callback the callback
     */
    public TaskCompleteListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onComplete(@NotNull Task<Void> task) {
        // A null task fails the non-null parameter check, which throws.
        if (task == null) {
            Intrinsics.checkNotNullParameter(null, "task");
            throw null;
        }

        Function1 onResult = callback;
        // A null callback makes completion a no-op, as happens with the subscribeToTopic overload
        // that takes only a topic.
        if (onResult != null) {
            onResult.invoke(task.isSuccessful());
        }

    }

}
