package app.firestore.rpc;

// Marker type taken by the ValueBuilder2 constructor.
public abstract class ProtoMarker {}
