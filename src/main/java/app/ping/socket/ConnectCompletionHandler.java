/*
 * Finishes an asynchronous connect started by NioPingTask. On success it records the elapsed time
 * as the entity's delay, and on failure it leaves the delay alone. In both cases it reports the
 * entity to the task's PingRunner and then closes the channel.
 */
package app.ping.socket;

import java.io.IOException;
import java.nio.channels.AsynchronousSocketChannel;
import java.nio.channels.CompletionHandler;
import java.util.Objects;

public class ConnectCompletionHandler implements CompletionHandler {
    public final NioPingTask task;
    public final String address;

    public ConnectCompletionHandler(NioPingTask nioPingTask, String str) {
        this.task = nioPingTask;
        this.address = str;
    }

    @Override
    public void completed(Object obj, Object obj2) {
        Void voidR = (Void) obj;
        Void voidR2 = (Void) obj2;
        // Measured from the task's startTime; a start at 1000 ms and completion at 1042 ms give
        // delay 42.
        this.task.entity.delay = (int) (System.currentTimeMillis() - this.task.startTime);
        NioPingTask nioPingTask = this.task;
        nioPingTask.listener.pingAio(nioPingTask.entity);
        AsynchronousSocketChannel channel = this.task.channel;
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failed(Throwable th, Object obj) {
        Void voidR = (Void) obj;
        NioPingTask nioPingTask = this.task;
        th.getMessage();
        Objects.requireNonNull(nioPingTask);
        NioPingTask nioPingTask2 = this.task;
        // Reported with the delay unchanged, so an entity still at 99999 reads as unmeasured
        // through hasDelay.
        nioPingTask2.listener.pingAio(nioPingTask2.entity);
        AsynchronousSocketChannel channel = this.task.channel;
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
