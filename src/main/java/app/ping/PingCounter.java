package app.ping;

import java.util.concurrent.atomic.AtomicInteger;

import app.connect.speedtest.PingEntity;
import kotlin.jvm.functions.Function1;

/**
 * Counts finished TCP pings of one round: each entity is marked reachable when it got a delay and
 * handed to onResult.
 */
public final class PingCounter {
    public final Function1 onResult;
    public final AtomicInteger done;
    public final int total;
    public final AtomicInteger accessible;

    public PingCounter(Function1 onResult, AtomicInteger done, int total, AtomicInteger accessible) {
        this.onResult = onResult;
        this.done = done;
        this.total = total;
        this.accessible = accessible;
    }

    @SuppressWarnings("unchecked")
    public void complete(PingEntity pingEntity, String type) {
        pingEntity.isAccessible = pingEntity.hasDelay();
        if (pingEntity.isAccessible) {
            accessible.incrementAndGet();
        }
        if (onResult != null) {
            onResult.invoke(pingEntity);
        }
        done.incrementAndGet();
    }

    public boolean isFinished() {
        return done.get() >= total;
    }
}
