package app.firestore.rpc;

import com.google.protobuf.GeneratedMessageLite;

public  final class ValueBuilder2 extends
        GeneratedMessageLite.a<
                ValueMessage, ValueBuilder2> implements
        o0.g.f.e0 {
    /**
     * Starts from ValueMessage.DEFAULT_INSTANCE. The marker argument is ignored.
     */
    public ValueBuilder2(ProtoMarker marker) {
        super(ValueMessage.DEFAULT_INSTANCE);

    }
}
