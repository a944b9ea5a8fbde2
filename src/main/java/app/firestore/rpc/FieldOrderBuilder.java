package app.firestore.rpc;

import com.google.protobuf.GeneratedMessageLite;

public  final class FieldOrderBuilder extends
    GeneratedMessageLite.a<
        FieldOrder, FieldOrderBuilder> implements
    o0.g.f.e0 {
  /**
   * Starts from FieldOrder.defaultInstance. The marker argument is ignored.
   */
  public FieldOrderBuilder(QueryMarker marker) {
    super(FieldOrder.defaultInstance);
  }

}
