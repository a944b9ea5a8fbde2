package app.firestore.rpc;

import com.google.firestore.v1.Value;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapFieldLite;

import java.io.IOException;
import java.util.Map;

/**
 * 字符串键到 Value 的字段映射消息。
 */
public final class StructMessage extends GeneratedMessageLite<StructMessage, StructMessageBuilder> implements o0.g.f.e0 {
    public static final StructMessage DEFAULT_INSTANCE;
    public static volatile o0.g.f.f0<StructMessage> PARSER;
    /**
     * Starts as the shared empty map. Parsing copies it before adding entries.
     */
    public MapFieldLite<String, Value> fields = MapFieldLite.emptyMapField();

    static {
        StructMessage defaultInstance = new StructMessage();
        DEFAULT_INSTANCE = defaultInstance;
        defaultInstance.i();
    }

    @Override
    public final Object e(MethodToInvoke methodToInvoke, Object arg, Object extra) {
        boolean done = false;
        switch (methodToInvoke.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                // Only the field map is merged, since this message has no other fields.
                this.fields = ((GeneratedMessageLite.d) arg).h(this.fields, ((StructMessage) extra).fields);
                return this;
            case 2:
                o0.g.f.j input = (o0.g.f.j) arg;
                o0.g.f.o extensionRegistry = (o0.g.f.o) extra;
                while (!done) {
                    try {
                        // Tag 10 is field 1, length-delimited. Each occurrence carries one map
                        // entry, and a tag of 0 ends the loop.
                        int tag = input.t();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            // Copy first, since the map may be the shared empty one or frozen by
                            // case 3.
                            if (!this.fields.isMutable()) {
                                this.fields = this.fields.mutableCopy();
                            }
                            o0.g.f.c0<String, Value> entryCodec = StructCodec.FIELDS_CODEC;
                            entryCodec.c(this.fields, input, extensionRegistry);
                        } else if (!input.w(tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
                        // Checked errors are wrapped because e() cannot throw them. The partly
                        // read message stays attached.
                        throw new RuntimeException(invalidProtocolBufferException.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                break;
            case 3:
                this.fields.makeImmutable();
                return null;
            case 4:
                return new StructMessage();
            case 5:
                return new StructMessageBuilder((StructMessageBuilderArg) null);
            case 6:
                break;
            case 7:
                if (PARSER == null) {
                    synchronized (StructMessage.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.b<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    @Override
    public int getSerializedSize() {
        // A value of -1 means the size has not been computed yet. Any other value is returned as
        // cached.
        int defVal = this.h_2;
        if (defVal != -1) {
            return defVal;
        }
        int defValue = 0;
        for (Map.Entry<String, Value> entry : this.fields.entrySet()) {
            // The field number here is 1, whereas Document2 puts its map in field 2.
            defValue += StructCodec.FIELDS_CODEC.a(1, entry.getKey(), entry.getValue());
        }

        this.h_2 = defValue;
        return defValue;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        for (Map.Entry<String, Value> entry : this.fields.entrySet()) {
            StructCodec.FIELDS_CODEC.d(output, 1, entry.getKey(), entry.getValue());
        }

    }


}
