package app.firestore.rpc;

import com.google.protobuf.GeneratedMessageLite;

/**
 * {@link DocumentChange} 的构建器。
 */
public final class  DocumentChangeBuilder extends GeneratedMessageLite.a<DocumentChange, DocumentChangeBuilder> implements  o0.g.f.e0 {
    /**
     * The argument is never read; DocumentChange case 5 passes null.
     */
    public DocumentChangeBuilder(DocumentBuilderArg bilderArg) {
        super(DocumentChange.DEFAULT_INSTANCE);

    }
}
