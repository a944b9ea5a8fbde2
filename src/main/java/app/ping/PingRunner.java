/*
 * Receives finished NIO pings and forwards each entity to its worker's PingCounter tagged "AIO". A
 * null entity throws before the counter is reached.
 */
package app.ping;

import app.connect.speedtest.PingEntity;

public final class PingRunner {
    public final PingWorker worker;

    public PingRunner(PingWorker pingWorker) {
        this.worker = pingWorker;
    }

    public final void pingAio(PingEntity pingEntity) {
        PingCounter pingCounter = this.worker.counter;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(pingEntity, "pingEntity");
        pingCounter.complete(pingEntity, "AIO");
    }
}
