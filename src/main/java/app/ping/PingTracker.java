/*
 * Holds no state; runPing creates one per round and passes it to PingWorker.
 */
package app.ping;

public final class PingTracker {
}
