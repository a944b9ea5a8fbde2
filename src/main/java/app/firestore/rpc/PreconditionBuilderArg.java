package app.firestore.rpc;

/**
 * {@link PreconditionBuilder} 构造参数的类型。
 */

public abstract class PreconditionBuilderArg {
}
