package app.firestore.rpc;

import com.google.firestore.v1.Precondition;
import com.google.protobuf.GeneratedMessageLite;

/**
 * 写入前提条件（Precondition）的构建器。
 */
public final class PreconditionBuilder extends GeneratedMessageLite.a<Precondition, PreconditionBuilder> implements o0.g.f.e0 {
    /**
     * The argument is never read; the builder always starts from Precondition.i.
     */
    public PreconditionBuilder(PreconditionBuilderArg bilderArg) {

        super(Precondition.i);

    }
}
