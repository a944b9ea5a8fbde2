package app.firestore.rpc;

import com.google.firestore.v1.Value;
import com.google.protobuf.GeneratedMessageLite;

/**
 * {@link Value} 的构建器。
 */
public final class ValueBuilder extends GeneratedMessageLite.a<Value, ValueBuilder> implements o0.g.f.e0 {
    /**
     * The argument is never read; the builder always starts from Value.i.
     */
    public ValueBuilder(ValueBuilderArg bilderArg) {
        super(Value.i);
    }
}
