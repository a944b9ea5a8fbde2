package app.firestore.rpc;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Ordering message with fieldPath_ as field 2 and descending_ as field 3. An empty path and false
 * are never written.
 */
public  final class FieldOrder extends
        GeneratedMessageLite<
                FieldOrder, FieldOrderBuilder> implements o0.g.f.e0 {
    public FieldOrder() {
        fieldPath_ = "";
    }
    public String fieldPath_;

    public boolean descending_;

    @Override
    public int getSerializedSize() {
        int size = h_2;
        if (size != -1) return size;

        size = 0;
        if (!this.fieldPath_.isEmpty()) {
            size += CodedOutputStream
                    .n(2, this.fieldPath_);
        }
        // Field 3 is a varint with tag 24 (3 << 3 | 0). False is the default and is left out.
        if (this.descending_ != false) {
            size += CodedOutputStream
                    .c(3, this.descending_);
        }
        this.h_2 = size;
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (!this.fieldPath_.isEmpty()) {
            output.I(2, this.fieldPath_);
        }
        if (this.descending_ != false) {
            output.v(3, this.descending_);
        }
    }


    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object e(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0: {
                return defaultInstance;
            }
            case 1: {
                // Merge the fields of another instance.
                GeneratedMessageLite.d visitor = (GeneratedMessageLite.d) arg0;
                FieldOrder other = (FieldOrder) arg1;
                this.fieldPath_= visitor.j(
                        !this.fieldPath_.isEmpty(), this.fieldPath_,
                        !other.fieldPath_.isEmpty(), other.fieldPath_);
                // descending_ is passed as its own presence flag, so false is treated like an
                // unset field.
                this.descending_ = visitor.n(
                        this.descending_, this.descending_,
                        other.descending_, other.descending_);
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
                            // Tag 18 is field 2, length-delimited (2 << 3 | 2). A repeated
                            // occurrence replaces the path.
                            case 18: {
                                this.fieldPath_= input.s();

                                break;
                            }
                            // Tag 24 is field 3 read as a varint.
                            case 24: {
                                this.descending_ = input.f();
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(
                            new InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                }
                break;
            }
            // There are no list or map fields, so there is nothing to freeze.
            case 3: {
                return null;
            }
            case 4: {
                return new FieldOrder();
            }
            case 5: {
                return new FieldOrderBuilder(null);
            }
            case 6: {
                break;
            }
            case 7: {
                o0.g.f.f0<FieldOrder> parser = PARSER;
                if (parser == null) {
                    // Double-checked locking on the volatile PARSER, so the parser is built at
                    // most once and published whole.
                    synchronized (FieldOrder.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.b<
                                            FieldOrder>(
                                            defaultInstance);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            default:
                throw new UnsupportedOperationException();
        }
        return defaultInstance;
    }

    /**
     * Created once in the static block and returned by cases 0 and 6 and by the final return.
     */
    public static final FieldOrder defaultInstance;
    static {
        defaultInstance = new FieldOrder();
        defaultInstance.i();
    }

    public static volatile o0.g.f.f0<FieldOrder> PARSER;

}
