package app.vpn.connect;

import app.connect.aidl.SecureService;

/**
 * 连接服务后回调处理
 */
public interface ConnectionCallback {
    /** The VPN service is bound; its current state can be read from it. */
    void onServiceConnected(SecureService service);

    /** The VPN service's process died while bound. */
    void onBinderDied();
}
