package app.firestore.rpc;

import com.google.firestore.v1.Value;
import com.google.protobuf.WireFormat;

/**
 * Document2 reads and writes field 2 through this codec. StructCodec builds an identical codec for
 * StructMessage.
 */
public abstract class DocumentFieldsCodec {

    /**
     * 文档字段映射（字符串键、Value 值）的条目编解码器。
     *
     * @see StructCodec
     */
    public static final o0.g.f.c0<String, Value> FIELDS_CODEC = new o0.g.f.c0<>(WireFormat.FieldType.STRING, "",
            WireFormat.FieldType.MESSAGE, Value.i);


}
