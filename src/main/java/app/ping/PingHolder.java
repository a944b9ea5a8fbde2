package app.ping;

/**
 * Keeps a fixed reference to one ServerInfo.
 */
public final class PingHolder {
    public final ServerInfo serverInfo;

    public PingHolder(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }
}
