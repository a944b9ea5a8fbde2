/*
 * Measures TCP connect time with a blocking Socket to PingWorker.PORT on the entity's host. It
 * retries until one connect succeeds, the tries run out or stop is called. run writes the delay
 * straight into the entity and reports nothing itself, so the caller reads the entity after run
 * returns.
 */
package app.ping.socket;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import app.connect.speedtest.PingEntity;
import app.ping.PingHolder;
import app.ping.PingTracker;
import app.ping.PingWorker;

public final class SocketPingTask implements StoppableTask {
    public String hostName;
    public boolean stopped;
    public Socket socket = null;
    public PingEntity entity = null;
    public final int timeout;
    public final int count;
    public final int retries;
    public final PingHolder holder;
    public PingTracker tracker;

    public SocketPingTask(PingEntity pingEntity, int i, int i2, int i3, PingTracker pingTracker, PingHolder pingHolder) {
        this.entity = pingEntity;
        this.timeout = i;
        this.count = i2;
        this.retries = i3;
        this.holder = pingHolder;
        this.tracker = pingTracker;
    }

    public int port = PingWorker.PORT;

    /**
     * Blocking connect, up to retries tries of timeout seconds each; the first connect that
     * succeeds sets the delay (ms), otherwise it stays as it was.
     */
    public void run() {
        this.hostName = PingWorker.hostOf(this.entity.address);
        // Retries of 0 or less still give one try. stopped is checked before each try, so stop
        // ends the loop after the current one.
        for (int i = 0; i < Math.max(this.retries, 1) && !this.stopped; i++) {
            long start = System.currentTimeMillis();
            try {
                this.socket = new Socket();
                // Timeout is in seconds and at least 1: 3 gives 3000 ms, so retries 2 with timeout
                // 3 can block about 6 s.
                this.socket.connect(new InetSocketAddress(this.hostName, this.port), Math.max(this.timeout, 1) * 1000);
                this.entity.delay = (int) (System.currentTimeMillis() - start);
                return;
            } catch (IOException e) {
                // not reached this time
            } finally {
                try {
                    // Also runs on the success path, since return passes through finally.
                    this.socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void stop() {
        // Closing the socket makes a connect blocked in run throw, which the loop treats as a
        // failed try.
        this.stopped = true;
        Socket socket2 = this.socket;
        if (socket2 != null) {
            try {
                socket2.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
