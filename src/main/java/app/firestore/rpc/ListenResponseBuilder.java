package app.firestore.rpc;

import com.google.firestore.v1.ListenResponse;
import com.google.protobuf.GeneratedMessageLite;

/**
 * 监听响应（ListenResponse）的构建器。
 */
public final class ListenResponseBuilder extends GeneratedMessageLite.a<ListenResponse, ListenResponseBuilder> implements o0.g.f.e0 {
    /**
     * The argument is never read; the builder always starts from ListenResponse.i.
     */
    public ListenResponseBuilder(ListenResponseBuilderArg arg) {

        super(ListenResponse.i);
    }
}
