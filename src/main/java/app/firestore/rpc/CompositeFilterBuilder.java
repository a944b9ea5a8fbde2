package app.firestore.rpc;

import com.google.firestore.v1.StructuredQuery;
import com.google.protobuf.GeneratedMessageLite;

public final class CompositeFilterBuilder extends
    GeneratedMessageLite.a<
        StructuredQuery.CompositeFilter,
        CompositeFilterBuilder> implements
    o0.g.f.e0 {
  /**
   * Starts from StructuredQuery.CompositeFilter.i. The marker argument is ignored.
   */
  public CompositeFilterBuilder(QueryMarker marker) {
    super(StructuredQuery.CompositeFilter.i);
  }

}
