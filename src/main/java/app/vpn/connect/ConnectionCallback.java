package app.vpn.connect;

/**
 * 连接服务后回调处理
 */
public interface ConnectionCallback {
}
