package app.firestore.rpc;

import com.google.firestore.v1.StructuredQuery;
import com.google.protobuf.GeneratedMessageLite;

public  final class StructuredQueryBuilder extends
    GeneratedMessageLite.a<
        StructuredQuery, StructuredQueryBuilder> implements
    o0.g.f.e0 {
  public StructuredQueryBuilder(QueryMarker marker) {
    super(StructuredQuery.i);
  }

  /**
   * Builds the given order and appends it to the query's order list.
   */
  public StructuredQueryBuilder addOrderBy(FieldOrderBuilder builder) {

    // An order is never appended to a list whose f flag is false. Such a list is first replaced
    // with GeneratedMessageLite.l(query.m).
    b();
    StructuredQuery query = this.g_2;
    if (!((o0.g.f.e) query.m).f) {
      query.m = GeneratedMessageLite.l(query.m);
    }
    FieldOrder order = builder.build();
    query.m.add(order);
    return this;
  }

}
