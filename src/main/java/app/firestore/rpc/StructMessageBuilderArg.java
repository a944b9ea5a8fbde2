package app.firestore.rpc;

/**
 * {@link StructMessageBuilder} 构造参数的类型。
 */
public abstract
class StructMessageBuilderArg {
}
