package app.firestore.rpc;

import com.google.firestore.v1.Value;
import com.google.protobuf.GeneratedMessageLite;

import java.util.Objects;

/**
 * Firestore 文档（{@link Document2}）的构建器。
 */
public final class DocumentBuilder extends GeneratedMessageLite.a<Document2, DocumentBuilder> implements o0.g.f.e0 {
    public DocumentBuilder(DocumentBuilderArgs arg) {
        super(Document2.DEFAULT_INSTANCE);
    }

    /**
     * Adds or replaces the entry for str. A null key or value throws before the builder is
     * touched.
     */
    public DocumentBuilder putFields(String str, Value value) {
        Objects.requireNonNull(str);
        Objects.requireNonNull(value);
        b();
        Document2 newDocument = this.g_2;
        // The map may be the shared empty one or one frozen by Document2 case 3, so copy it before
        // writing.
        if (!newDocument.fields.isMutable()) {
            newDocument.fields = newDocument.fields.mutableCopy();
        }
        newDocument.fields.put(str, value);
        return this;
    }
}
