package app.firestore.rpc;

import com.google.protobuf.GeneratedMessageLite;

/**
 * {@link Projection} 的构建器。
 */
public final class FilterBuilder extends GeneratedMessageLite.a<Projection, FilterBuilder> implements o0.g.f.e0 {
    /**
     * The argument is never read; the builder starts from Projection.DEFAULT_INSTANCE.
     */
    public FilterBuilder(FilterBuilderArg bilderArg) {
        super(Projection.DEFAULT_INSTANCE);
    }
}
