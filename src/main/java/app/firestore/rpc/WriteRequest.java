package app.firestore.rpc;

import com.google.firestore.v1.Write;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapFieldLite;

import java.io.IOException;
import java.util.Map;

/**
 * Fields: database_ (1), streamId_ (2), repeated writes_ (3), streamToken_ (4) and the labels_ map
 * (5). Empty strings, empty bytes and empty collections are not written, so they read back the
 * same as absent ones.
 */
public  final class WriteRequest extends
        GeneratedMessageLite<
                WriteRequest, ListResponseBuilder> implements o0.g.f.e0 {
    @SuppressWarnings("unchecked")
    public WriteRequest() {
        labels_ = MapFieldLite.emptyMapField();
        database_ = "";
        streamId_ = "";
        writes_ = (o0.g.f.z.c<Write>) (o0.g.f.z.c) o0.g.f.g0.g;
        streamToken_ = ByteString.EMPTY;
    }
    public int bitField0_;
    public String database_;

    public String streamId_;

    public o0.g.f.z.c<
            Write> writes_;

    public ByteString streamToken_;

    public MapFieldLite<
            String, String> labels_;

    @Override
    public int getSerializedSize() {
        // h_2 caches the size, and -1 means not computed. Changing fields after the first call
        // leaves the cached size stale.
        int size = h_2;
        if (size != -1) return size;

        size = 0;
        if (!this.database_.isEmpty()) {
            size += CodedOutputStream
                    .n(1, this.database_);
        }
        if (!this.streamId_.isEmpty()) {
            size += CodedOutputStream
                    .n(2, this.streamId_);
        }
        for (int i = 0; i < writes_.size(); i++) {
            size += CodedOutputStream
                    .m(3, writes_.get(i));
        }
        if (!this.streamToken_.isEmpty()) {
            size += CodedOutputStream
                    .d(4, this.streamToken_);
        }
        // Each label adds one field 5 entry. Sizing it through the same shared entry used by
        // writeTo keeps the two in agreement.
        for (Map.Entry<String, String> entry
                : labels_.entrySet()) {
            size += MapEntryDefaults.stringMapDefaultEntry.a(
                    5, entry.getKey(), entry.getValue());
        }
        this.h_2 = size;
        return size;
    }


    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields are written in ascending field-number order, the same order getSerializedSize
        // counts them.
        if (!this.database_.isEmpty()) {
            output.I(1, this.database_);
        }
        if (!this.streamId_.isEmpty()) {
            output.I(2, this.streamId_);
        }
        for (int i = 0; i < writes_.size(); i++) {
            output.G(3, writes_.get(i));
        }
        if (!this.streamToken_.isEmpty()) {
            output.x(4, this.streamToken_);
        }
        // The order of labels on the wire follows labels_ iteration order.
        for (Map.Entry<String, String> entry
                : labels_.entrySet()) {
            MapEntryDefaults.stringMapDefaultEntry.d(
                    output, 5, entry.getKey(), entry.getValue());
        }
    }


    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object e(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0: {
                return DEFAULT_INSTANCE;
            }
            case 1: {
                // Merge the fields of another instance.
                GeneratedMessageLite.d visitor = (GeneratedMessageLite.d) arg0;
                WriteRequest other = (WriteRequest) arg1;
                this.database_= visitor.j(
                        !this.database_.isEmpty(), this.database_,
                        !other.database_.isEmpty(), other.database_);
                this.streamId_= visitor.j(
                        !this.streamId_.isEmpty(), this.streamId_,
                        !other.streamId_.isEmpty(), other.streamId_);
                this.writes_= visitor.m(
                        this.writes_, other.writes_);
                this.streamToken_ = visitor.o(
                        this.streamToken_ != ByteString.EMPTY,
                        this.streamToken_,
                        other.streamToken_ != ByteString.EMPTY,
                        other.streamToken_);
                this.labels_= visitor.h(
                        this.labels_, other.labels_);
                if (visitor == GeneratedMessageLite.c.a) {
                    bitField0_ |= other.bitField0_;
                }
                return this;
            }

            case 2: {
                // Parse the fields from the input stream.
                o0.g.f.j input = (o0.g.f.j) arg0;
                o0.g.f.o extensionRegistry = (o0.g.f.o) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.t();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // In a Java switch, default only takes tags that no other case
                            // matches, wherever it is placed.
                            default: {
                                if (!input.w(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                this.database_= input.s();

                                break;
                            }
                            case 18: {
                                this.streamId_= input.s();

                                break;
                            }
                            // Tag 26 is field 3, length-delimited (3 << 3 | 2). Every occurrence
                            // appends one Write, so repeated occurrences accumulate.
                            case 26: {
                                if (!((o0.g.f.e) this.writes_).f) {
                                    this.writes_ = GeneratedMessageLite.l(
                                            this.writes_);
                                }
                                Write writes = input.i(
                                        Write.parser(), extensionRegistry);
                                this.writes_.add(writes);
                            } break;
                            // Tag 34 is field 4 (4 << 3 | 2). A later occurrence replaces the
                            // earlier token.
                            case 34: {
                                this.streamToken_ = input.g();

                                break;
                            }
                            // Tag 42 is field 5 (5 << 3 | 2), with one map entry per occurrence. A
                            // map that is not mutable is copied before the entry goes in.
                            case 42: {
                                if (!this.labels_.isMutable()) {
                                    this.labels_ =
                                            this.labels_.mutableCopy();
                                }
                                MapEntryDefaults.stringMapDefaultEntry.c(
                                        this.labels_,
                                        input, extensionRegistry);
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Errors are rethrown as a RuntimeException carrying this partly parsed
                    // message. An IOException is wrapped as an InvalidProtocolBufferException
                    // first.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(
                            new InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                }
                break;
            }
            // Freezes both collections. With f cleared and labels_ immutable, a later parse copies
            // each one before changing it.
            case 3: {
                ((o0.g.f.e) this.writes_).f = false;
                this.labels_.makeImmutable();
                return null;
            }
            case 4: {
                return new WriteRequest();
            }
            case 5: {
                return new ListResponseBuilder(null);
            }
            case 6: {
                break;
            }
            case 7: {
                o0.g.f.f0<WriteRequest> parser = PARSER;
                if (parser == null) {
                    // Double-checked locking on the volatile PARSER, so the parser is built at
                    // most once and published whole.
                    synchronized (WriteRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.b<
                                            WriteRequest>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    public static final WriteRequest DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new WriteRequest();
        DEFAULT_INSTANCE.i();
    }

    public static volatile o0.g.f.f0<WriteRequest> PARSER;


}
