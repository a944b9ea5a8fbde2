package app.firestore.rpc;

/**
 * 过滤构建参数
 */
public abstract class FilterBuilderArg {

}
