package app.firestore.rpc;

// Marker type taken by the StringListBuilder constructor.
public abstract class ProtoAnchor {}
