package app.firestore.rpc;

import com.google.protobuf.GeneratedMessageLite;

public final class StringListBuilder extends
        GeneratedMessageLite.a<
                StringList, StringListBuilder> implements
        o0.g.f.e0 {
    /**
     * Starts from StringList.defaultInstance. The anchor argument is ignored.
     */
    public StringListBuilder(ProtoAnchor anchor) {
        super(StringList.defaultInstance);
    }

}
