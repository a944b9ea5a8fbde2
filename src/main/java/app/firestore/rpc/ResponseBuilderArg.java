package app.firestore.rpc;

/**
 * 响应构建参数
 */
public abstract class ResponseBuilderArg {

}
