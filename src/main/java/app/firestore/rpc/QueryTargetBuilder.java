package app.firestore.rpc;

import com.google.firestore.v1.Target;
import com.google.protobuf.GeneratedMessageLite;

/**
 * 查询目标（Target.QueryTarget）的构建器。
 */
public final class QueryTargetBuilder extends GeneratedMessageLite.a<Target.QueryTarget, QueryTargetBuilder> implements o0.g.f.e0 {
    /**
     * The argument is never read; the builder always starts from Target.QueryTarget.i.
     */
    public QueryTargetBuilder(QueryTargetBuilderArg arg) {

        super(Target.QueryTarget.i);
    }
}
