package app.firestore.rpc;

import com.google.firestore.v1.StructuredQuery;
import com.google.protobuf.GeneratedMessageLite;

public  final class FieldFilterBuilder extends
        GeneratedMessageLite.a<
                StructuredQuery.FieldFilter,
                FieldFilterBuilder> implements
        o0.g.f.e0 {
    /**
     * Starts from StructuredQuery.FieldFilter.i. The marker argument is ignored.
     */
    public FieldFilterBuilder(QueryMarker marker) {
        super(StructuredQuery.FieldFilter.i);
    }

}
