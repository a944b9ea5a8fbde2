package app.firestore.rpc;

/**
 * Empty abstract type that declares no members or behavior.
 */
public abstract class ProtoBase {}
