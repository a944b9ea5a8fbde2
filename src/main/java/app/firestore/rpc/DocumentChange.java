package app.firestore.rpc;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Firestore 数据库中的已更新文档。
 * 已更新的文档。
 * 此更改关联的目标 IDs。
 * 不再与之关联的目标 IDs。
 */
public final class DocumentChange extends GeneratedMessageLite<DocumentChange, DocumentChangeBuilder> implements o0.g.f.e0 {
    public static final DocumentChange DEFAULT_INSTANCE;
    public static volatile o0.g.f.f0<DocumentChange> PARSER;
    public int bitField0;
    /**
     * Null means unset; getDocument returns Document2.DEFAULT_INSTANCE instead.
     */
    public Document2 document;
    public o0.g.f.a0 targetIds;
    public o0.g.f.a0 removedTargetIds;

    static {
        DocumentChange defaultInstance = new DocumentChange();
        DEFAULT_INSTANCE = defaultInstance;
        defaultInstance.i();
    }

    /**
     * Both lists start as the same object. The parse path copies a list before appending whenever
     * its f flag is false.
     */
    public DocumentChange() {
        o0.g.f.a0 intList = o0.g.f.y.g;
        this.targetIds = intList;
        this.removedTargetIds = intList;
    }

    public Document2 getDocument() {
        Document2 res = this.document;
        return res == null ? Document2.DEFAULT_INSTANCE : res;
    }

    @Override
    public final Object e(MethodToInvoke methodToInvoke, Object arg, Object extra) {
        int ordinalVal = methodToInvoke.ordinal();
        boolean done = false;
        switch (ordinalVal) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.d visitor = (GeneratedMessageLite.d) arg;
                DocumentChange other = (DocumentChange) extra;
                this.document = visitor.b(this.document, other.document);
                this.targetIds = visitor.a(this.targetIds, other.targetIds);
                this.removedTargetIds = visitor.a(this.removedTargetIds, other.removedTargetIds);
                if (visitor == GeneratedMessageLite.c.a) {
                    this.bitField0 |= other.bitField0;
                }
                return this;
            case 2:
                o0.g.f.j input = (o0.g.f.j) arg;
                o0.g.f.o extensionRegistry = (o0.g.f.o) extra;
                while (!done) {
                    try {
                        int tag = input.t();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            // When field 1 appears more than once, the new document is merged into
                            // the one already read.
                            GeneratedMessageLite.a builder = null;
                            if (this.document != null) {
                                builder = ((DocumentBuilder) this.document.toBuilder());
                            }
                            this.document = input.i(Document2.parser(), extensionRegistry);
                            if (builder != null) {
                                builder.mergeFrom(this.document);
                                this.document = (Document2) builder.buildPartial();
                            }
                        } else if (tag == 40) {
                            o0.g.f.a0 intList = this.targetIds;
                            if (!((o0.g.f.e) intList).f) {
                                this.targetIds = GeneratedMessageLite.k(intList);
                            }
                            int value = input.n();
                            o0.g.f.y list = (o0.g.f.y) this.targetIds;
                            list.b(list.i, value);
                        } else if (tag == 42) {
                            // For a packed run, the length sets a temporary limit. The saved limit
                            // is restored after the loop so reading continues past the run.
                            int limit = input.e(input.n());
                            // The list is copied only when the run is non-empty, so an empty run
                            // leaves the list as it is.
                            if (!((o0.g.f.e) this.targetIds).f && input.b() > 0) {
                                this.targetIds = GeneratedMessageLite.k(this.targetIds);
                            }
                            while (input.b() > 0) {
                                int value = input.n();
                                o0.g.f.y list = (o0.g.f.y) this.targetIds;
                                list.b(list.i, value);
                            }
                            input.i = limit;
                            input.u();
                        } else if (tag == 48) {
                            o0.g.f.a0 intList = this.removedTargetIds;
                            if (!((o0.g.f.e) intList).f) {
                                this.removedTargetIds = GeneratedMessageLite.k(intList);
                            }
                            int value = input.n();
                            o0.g.f.y list = (o0.g.f.y) this.removedTargetIds;
                            list.b(list.i, value);
                        } else if (tag == 50) {
                            int limit = input.e(input.n());
                            if (!((o0.g.f.e) this.removedTargetIds).f && input.b() > 0) {
                                this.removedTargetIds = GeneratedMessageLite.k(this.removedTargetIds);
                            }
                            while (input.b() > 0) {
                                int value = input.n();
                                o0.g.f.y list = (o0.g.f.y) this.removedTargetIds;
                                list.b(list.i, value);
                            }
                            input.i = limit;
                            input.u();
                        } else if (!input.w(tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e2) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                return DEFAULT_INSTANCE;
            // Clearing f freezes both lists: the parse path copies any list whose f is false
            // before appending to it.
            case 3:
                ((o0.g.f.e) this.targetIds).f = false;
                ((o0.g.f.e) this.removedTargetIds).f = false;
                return null;
            case 4:
                return new DocumentChange();
            case 5:
                return new DocumentChangeBuilder((DocumentBuilderArg) null);
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                if (PARSER == null) {
                    synchronized (DocumentChange.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.b<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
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
        if (this.document != null) {
            defValue = 0 + CodedOutputStream.m(1, getDocument());
        }
        int dataSize = 0;
        o0.g.f.y targetIdList = (o0.g.f.y) this.targetIds;
        // Each id costs its value bytes plus one tag byte, since tags 40 and 48 fit in one byte.
        // For example, three target ids add 3 tag bytes on top of their values.
        for (int i = 0; i < targetIdList.i; i++) {
            dataSize += CodedOutputStream.j(targetIdList.e(i));
        }
        // This total matches the unpacked form that writeTo emits. Writing the ids packed would
        // make it wrong.
        int tag = defValue + dataSize + (targetIdList.i * 1);
        int tempVal = 0;
        o0.g.f.y removedTargetIdList = (o0.g.f.y) this.removedTargetIds;
        for (int i2 = 0; i2 < removedTargetIdList.i; i2++) {
            tempVal += CodedOutputStream.j(removedTargetIdList.e(i2));
        }
        int defValue1 = tag + tempVal + (removedTargetIdList.i * 1);
        this.h_2 = defValue1;
        return defValue1;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        int i = 0;
        // The result is unused; the call fills the cached size in h_2 before anything is written.
        getSerializedSize();
        if (this.document != null) {
            output.G(1, getDocument());
        }
        // Ids are written one per tag, unpacked, to match getSerializedSize.
        for (int i2 = 0; i2 < ((o0.g.f.y) this.targetIds).i; i2++) {
            output.E(5, ((o0.g.f.y) this.targetIds).e(i2));
        }
        while (i < ((o0.g.f.y) this.removedTargetIds).i) {
            output.E(6, ((o0.g.f.y) this.removedTargetIds).e(i));
            i++;
        }
    }


}
