package app.firestore.rpc;

/**
 * {@link DocumentChangeBuilder} 构造参数的类型。
 */
public abstract class DocumentBuilderArg {
}
