package app.firestore.rpc;

import com.google.firestore.v1.Write;
import com.google.protobuf.GeneratedMessageLite;

/**
 * 写入（Write）的构建器。
 */
public final class WriteBuilder extends GeneratedMessageLite.a<Write, WriteBuilder> implements o0.g.f.e0 {
    /**
     * The argument is never read; the builder always starts from Write.i.
     */
    public WriteBuilder(WriteBuilderArg bilderArg) {
        super(Write.i);
    }
}
