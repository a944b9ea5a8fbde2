/*
 * Measures TCP connect time to an entity's host with an AsynchronousSocketChannel, available from
 * API 26. start opens the channel and begins the connect. ConnectCompletionHandler then writes the
 * delay and reports to the PingRunner, and stop closes the channel.
 */
package app.ping.socket;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.AsynchronousSocketChannel;

import app.connect.speedtest.PingEntity;
import app.ping.PingRunner;
import app.ping.PingWorker;

@RequiresApi(api = 26)
public class NioPingTask implements StoppableTask {
    public long startTime;
    public AsynchronousSocketChannel channel;
    public PingEntity entity;
    public final int port;
    public final PingRunner listener;

    public NioPingTask(PingEntity pingEntity, int i, int i2, int i3, PingRunner pingRunner) {
        this.entity = pingEntity;
        this.port = i;
        this.listener = pingRunner;
    }

    /**
     * Opens the channel and starts the connect; the handler reports the result. A channel that
     * cannot be opened is reported at once, with the delay unchanged.
     */
    public void start() {
        try {
            this.channel = AsynchronousSocketChannel.open();
            // Taken after open, so only the connect is timed.
            this.startTime = System.currentTimeMillis();
            this.channel.connect(new InetSocketAddress(PingWorker.hostOf(this.entity.address), this.port), null,
                    new ConnectCompletionHandler(this, this.entity.address));
        } catch (Exception e) {
            // Reported here with the delay unchanged, so the counter still hears about this
            // entity.
            this.listener.pingAio(this.entity);
        }
    }

    @Override
    public void stop() {
        try {
            this.channel.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
