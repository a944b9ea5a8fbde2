/*
 * Forwards each status report from the VPN service to the owning connection's handler as a
 * ConnectStateTask carrying the state code, callback and profile name; reports are dropped while
 * no callback is set.
 */
package app.vpn.connect;

import org.jetbrains.annotations.Nullable;

import app.connect.aidl.SecureServiceCallbackStub;

import unnamed.ConnectStateTask;

public final class ResultCallbackStub extends SecureServiceCallbackStub {
    public final VpnConnection owner;

    public ResultCallbackStub(VpnConnection owner) {
        this.owner = owner;
    }
    @Override
    public void onStatus(int state, @Nullable String profileName) {
        ConnectionCallback callback = this.owner.callback;
        if (callback != null) {
            this.owner.handler.post(new ConnectStateTask(0, state, callback, profileName));
        }
    }
}
