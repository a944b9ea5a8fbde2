package app.firestore.rpc;

/**
 * {@link ValueBuilder} 构造参数的类型。
 */
public abstract class ValueBuilderArg {

}
