package app.firestore.rpc;

import com.google.firestore.v1.Value;
import com.google.protobuf.WireFormat;

/**
 * This codec has the same shape as DocumentFieldsCodec but serves StructMessage field 1.
 */
public abstract class StructCodec {

    /**
     * 无序的已命名值映射。
     */
    public static final o0.g.f.c0<String, Value> FIELDS_CODEC = new o0.g.f.c0<>(WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, Value.i);


}
