package app.firestore.rpc;

import com.google.protobuf.WireFormat;

/**
 * Shared entry with empty-string defaults. WriteRequest labels (field 5) are sized, written and
 * parsed through it.
 */
public abstract class MapEntryDefaults {
    // Default entry for string-to-string map fields.
    public static final o0.g.f.c0<String, String>
    stringMapDefaultEntry =
            new o0.g.f.c0<String, String>(
                    WireFormat.FieldType.STRING,
                    "",
                    WireFormat.FieldType.STRING,
                    "");
}
