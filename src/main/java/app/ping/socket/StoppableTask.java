/*
 * Lets a running ping task be cancelled; NioPingTask and SocketPingTask implement it.
 */
package app.ping.socket;

public interface StoppableTask {
    void stop();
}
