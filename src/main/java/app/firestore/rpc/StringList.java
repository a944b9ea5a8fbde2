package app.firestore.rpc;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Holds only the repeated string field 1. Parsing appends, so merged inputs accumulate values.
 */
public  final class StringList extends
        GeneratedMessageLite<
                StringList, StringListBuilder> implements o0.g.f.e0 {
    @SuppressWarnings("unchecked")
    public StringList() {
        values_ = (o0.g.f.z.c<String>) (o0.g.f.z.c) o0.g.f.g0.g;
    }
    public o0.g.f.z.c<
            String> values_;

    @Override
    public int getSerializedSize() {
        int size = h_2;
        if (size != -1) return size;

        size = 0;
        {
            int dataSize = 0;
            // Every element is counted and written, including empty strings. Only singular fields
            // skip empty values.
            for (int i = 0; i < values_.size(); i++) {
                dataSize += CodedOutputStream
                        .o(values_.get(i));
            }
            size += dataSize;
            // Field 1 fits a one-byte tag (1 << 3 | 2 = 10), so each element adds one byte beyond
            // its own encoded size.
            size += 1 * values_.size();
        }
        this.h_2 = size;
        return size;
    }


    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        for (int i = 0; i < values_.size(); i++) {
            output.I(1, values_.get(i));
        }
    }

    @Override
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
                StringList other = (StringList) arg1;
                this.values_= visitor.m(
                        this.values_, other.values_);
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
                            default: {
                                if (!input.w(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                // The string is read before the list is touched, so a failed read
                                // leaves values_ unchanged.
                                String s = input.s();
                                // A list whose f flag is false is replaced with a copy before the
                                // add.
                                if (!((o0.g.f.e) this.values_).f) {
                                    this.values_ = GeneratedMessageLite.l(
                                            this.values_);
                                }
                                this.values_.add(s);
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
            // Clearing f makes the next parse copy values_ instead of adding to the frozen list.
            case 3: {
                ((o0.g.f.e) this.values_).f = false;
                return null;
            }
            case 4: {
                return new StringList();
            }
            case 5: {
                return new StringListBuilder(null);
            }
            case 6: {
                break;
            }
            case 7: {
                o0.g.f.f0<StringList> parser = PARSER;
                if (parser == null) {
                    // Double-checked locking on the volatile PARSER, so the parser is built at
                    // most once and published whole.
                    synchronized (StringList.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.b<
                                            StringList>(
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


    public static final StringList defaultInstance;
    static {
        defaultInstance = new StringList();
        defaultInstance.i();
    }

    public static volatile o0.g.f.f0<StringList> PARSER;

}
