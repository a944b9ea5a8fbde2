package app.ping.socket;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.nio.channels.AsynchronousSocketChannel;

import app.connect.speedtest.PingEntity;
import app.ping.PingRunner;

/**
 * AsynchronousSocketChannel needs API level 26.
 */
@RequiresApi(api = 26)
public class NioPingTask implements StoppableTask {
    public long startTime;
    public AsynchronousSocketChannel channel;
    public PingEntity entity;
    public final int port;
    public final PingRunner listener;

    /**
     * Only the entity, port and listener are kept; the other two ints are not stored.
     */
    public NioPingTask(PingEntity pingEntity, int i, int i2, int i3, PingRunner pingRunner) {
        this.entity = pingEntity;
        this.port = i;
        this.listener = pingRunner;
    }

    /**
     * Closing the channel ends a pending connect; close errors are only printed.
     */
    @Override
    public void stop() {
        try {
            this.channel.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
