package unnamed;

import tools.nownetmobi.proxy.free.tools.clean.CleanActivity;

/**
 * The cleaner's "no ad to show" result: TaskRunnable kind 11 shows its clean button labelled OK.
 */
public final class CleanResultTask {
    public final CleanActivity outer;

    public CleanResultTask(CleanActivity outer) {
        this.outer = outer;
    }
}
