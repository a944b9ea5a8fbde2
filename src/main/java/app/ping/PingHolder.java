/*
 * Carries the CollageDocument of a server alongside a ping.
 */
package app.ping;

import app.vpn.core.CollageDocument;

public final class PingHolder {
    public final CollageDocument serverInfo;

    public PingHolder(CollageDocument serverInfo) {
        this.serverInfo = serverInfo;
    }
}
