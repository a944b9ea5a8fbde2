package app.topic;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.jetbrains.annotations.NotNull;

import r0.n.a.l;
import r0.n.b.g;

/**
 * The type Firebase complete listener.
 */
public final class TaskCompleteListener<TResult> implements OnCompleteListener<Void> {
    /**
     * May be null; onComplete then does nothing beyond checking the task.
     */
    public final l callback;

    /**
     * Instantiates a new Task complete listener.
     *
     * @param callback the callback
     */
    public TaskCompleteListener(l callback) {
        this.callback = callback;
    }

    @Override
    public final void onComplete(@NotNull Task<Void> task) {
        if (task == null) {
            // A null task ends in a NullPointerException from throw null, unless g.h throws first.
            g.h("task");
            throw null;
        }

        l onResult = callback;
        if (onResult != null) {
            // The callback receives only the success flag, never the task's exception.
            onResult.invoke(task.isSuccessful());
        }

    }

}
