package app.firestore.rpc;

/**
 * {@link WriteBuilder} 构造参数的类型。
 */
public abstract class WriteBuilderArg {
}
