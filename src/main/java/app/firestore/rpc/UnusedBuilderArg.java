package app.firestore.rpc;

/**
 * This type is abstract and has no members, so it carries no data.
 */
public abstract class UnusedBuilderArg {
}
