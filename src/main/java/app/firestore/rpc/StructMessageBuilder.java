package app.firestore.rpc;

import com.google.protobuf.GeneratedMessageLite;

/**
 * {@link StructMessage} 的构建器。
 */
public final class StructMessageBuilder extends GeneratedMessageLite.a<StructMessage, StructMessageBuilder> implements o0.g.f.e0 {
    /**
     * The argument is never read; StructMessage case 5 passes null.
     */
    public StructMessageBuilder(StructMessageBuilderArg bilderArg) {
        super(StructMessage.DEFAULT_INSTANCE);
    }
}
