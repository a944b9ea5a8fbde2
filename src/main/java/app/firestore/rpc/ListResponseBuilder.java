package app.firestore.rpc;

import com.google.protobuf.GeneratedMessageLite;

/**
 * {@link WriteRequest} 的构建器。
 */
public final class ListResponseBuilder extends GeneratedMessageLite.a<WriteRequest, ListResponseBuilder> implements o0.g.f.e0 {
    /**
     * The argument is never read; the builder starts from WriteRequest.DEFAULT_INSTANCE.
     */
    public ListResponseBuilder(ResponseBuilderArg bilderArg) {
        super(WriteRequest.DEFAULT_INSTANCE);
    }
}
