package app.firestore.rpc;

import com.google.firestore.v1.TargetChange;
import com.google.protobuf.GeneratedMessageLite;

/**
 * 目标变化（TargetChange）的构建器。
 */
public final class TargetChangeBuilder extends GeneratedMessageLite.a<TargetChange, TargetChangeBuilder> implements o0.g.f.e0 {
    /**
     * The argument is never read; the builder always starts from TargetChange.i.
     */
    public TargetChangeBuilder(TargetChangeBuilderArg bilderArg) {

        super(TargetChange.i);
    }
}
