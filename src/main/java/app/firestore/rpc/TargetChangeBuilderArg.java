package app.firestore.rpc;

/**
 * {@link TargetChangeBuilder} 构造参数的类型。
 */
public abstract class TargetChangeBuilderArg {
}
