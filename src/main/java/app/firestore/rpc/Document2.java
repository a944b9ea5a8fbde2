package app.firestore.rpc;

import com.google.firestore.v1.Value;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapFieldLite;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

/**
 * Firestore 数据库中的文档。
 * <p>
 * 文档所有字段的集合。
 * <p>
 * 文档的创建时间。
 * <p>
 * 文档的更新时间。
 */
public final class Document2 extends GeneratedMessageLite<Document2, DocumentBuilder> implements o0.g.f.e0 {
    public static final Document2 DEFAULT_INSTANCE;
    /**
     * This is volatile because case 7 reads it outside the lock before the double-checked
     * creation.
     */
    public static volatile o0.g.f.f0<Document2> PARSER;
    public int bitField0;
    public o0.g.f.t0_2 createTime;
    public o0.g.f.t0_2 updateTime;
    /**
     * Starts as the shared empty map. Parsing and DocumentBuilder.putFields copy it before any
     * write.
     */
    public MapFieldLite<String, Value> fields = MapFieldLite.emptyMapField();
    public String name_ = "";

    static {
        Document2 defaultInstance = new Document2();
        DEFAULT_INSTANCE = defaultInstance;
        defaultInstance.i();
    }

    public static o0.g.f.f0<Document2> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Returns a read-only view; changes go through DocumentBuilder.putFields.
     */
    public Map<String, Value> getFieldsMap() {
        return Collections.unmodifiableMap(this.fields);
    }

    /**
     * Never returns null: an unset update time yields o0.g.f.t0_2.i.
     */
    public o0.g.f.t0_2 getUpdateTime() {
        o0.g.f.t0_2 res = this.updateTime;
        if (res == null) {
            res = o0.g.f.t0_2.i;
        }
        return res;
    }

    @Override
    public final Object e(MethodToInvoke methodToInvoke, Object arg, Object extra) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.d megerVisitor = (GeneratedMessageLite.d) arg;
                Document2 other = (Document2) extra;
                // Emptiness flags go with each name so the visitor can treat an empty name as
                // unset.
                this.name_ = megerVisitor.j(!this.name_.isEmpty(), this.name_, !other.name_.isEmpty(), other.name_);
                this.fields = megerVisitor.h(this.fields, other.fields);
                this.createTime = megerVisitor.b(this.createTime, other.createTime);
                this.updateTime = megerVisitor.b(this.updateTime, other.updateTime);
                if (megerVisitor == GeneratedMessageLite.c.a) {
                    this.bitField0 |= other.bitField0;
                }
                return this;
            case 2:
                o0.g.f.j input = (o0.g.f.j) arg;
                o0.g.f.o extensionRegistry = (o0.g.f.o) extra;
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            // Each tag combines a field number and a wire type. 10, 18, 26 and 34
                            // are fields 1 to 4, all length-delimited. A tag of 0 ends the loop.
                            int tag = input.t();
                            if (tag == 0) {
                                done = true;
                            } else if (tag != 10) {
                                if (tag == 18) {
                                    // Copy first, since the map may be the shared empty one or
                                    // frozen by case 3.
                                    if (!this.fields.isMutable()) {
                                        this.fields = this.fields.mutableCopy();
                                    }
                                    o0.g.f.c0<String, Value> entryCodec = DocumentFieldsCodec.FIELDS_CODEC;
                                    entryCodec.c(this.fields, input, extensionRegistry);

                                } else if (tag == 26) {
                                    // When field 3 appears more than once, the new value is merged
                                    // into the earlier one rather than replacing it.
                                    GeneratedMessageLite oldCreateTime = this.createTime;
                                    GeneratedMessageLite.a createBuilder = null;
                                    if (oldCreateTime != null) {
                                        createBuilder = ((o0.g.f.s0_2) oldCreateTime.toBuilder());
                                    }
                                    this.createTime = input.i(o0.g.f.t0_2.parser(), extensionRegistry);
                                    if (createBuilder != null) {
                                        createBuilder.mergeFrom(this.createTime);
                                        this.createTime = (o0.g.f.t0_2) createBuilder.buildPartial();
                                    }
                                } else if (tag == 34) {
                                    // Field 4 follows the same merge rule as field 3.
                                    GeneratedMessageLite oldUpdateTime = this.updateTime;
                                    GeneratedMessageLite.a updateBuilder = null;
                                    if (oldUpdateTime != null) {
                                        updateBuilder = ((o0.g.f.s0_2) oldUpdateTime.toBuilder());
                                    }
                                    this.updateTime = input.i(o0.g.f.t0_2.parser(), extensionRegistry);
                                    if (updateBuilder != null) {
                                        updateBuilder.mergeFrom(this.updateTime);
                                        this.updateTime = (o0.g.f.t0_2) updateBuilder.buildPartial();
                                    }

                                } else if (!input.w(tag)) {
                                    done = true;
                                }
                            } else {
                                // Tag 10 is field 1. A later name replaces an earlier one.
                                this.name_ = input.s();

                            }
                        } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
                            // e() declares no checked exceptions, so parse errors leave wrapped in
                            // RuntimeException with the partly read message attached.
                            throw new RuntimeException(invalidProtocolBufferException.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                break;
            case 3:
                // After this call, the parse path and putFields copy the map before writing to it.
                this.fields.makeImmutable();
                return null;
            case 4:
                return new Document2();
            case 5:
                return new DocumentBuilder((DocumentBuilderArgs) null);
            case 6:
                break;
            case 7:
                if (PARSER == null) {
                    synchronized (Document2.class) {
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
        // An empty name is left out of both the size and the output, matching writeTo.
        if (!this.name_.isEmpty()) {
            defValue = 0 + CodedOutputStream.n(1, this.name_);
        }
        for (Map.Entry<String, Value> entry : this.fields.entrySet()) {
            defValue += DocumentFieldsCodec.FIELDS_CODEC.a(2, entry.getKey(), entry.getValue());
        }
        o0.g.f.t0_2 createTime = this.createTime;


        // The timestamps count only when set. Fields are sized in order 1 to 4, the same order
        // writeTo uses.
        if (createTime != null) {
            defValue += CodedOutputStream.m(3, createTime);
        }
        if (this.updateTime != null) {
            defValue += CodedOutputStream.m(4, getUpdateTime());

        }

        this.h_2 = defValue;
        return defValue;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!this.name_.isEmpty()) {
            output.I(1, this.name_);

        }
        for (Map.Entry<String, Value> entry : this.fields.entrySet()) {
            DocumentFieldsCodec.FIELDS_CODEC.d(output, 2, entry.getKey(), entry.getValue());

        }
        o0.g.f.t0_2 createTime = this.createTime;

        if (createTime != null) {
            output.G(3, createTime);

        }
        if (this.updateTime != null) {
            output.G(4, getUpdateTime());

        }
    }


}
