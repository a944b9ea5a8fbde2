package app.firestore.rpc;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Message with name_ as field 1, options_ as field 4 and the repeated int field values_ as field
 * 6. An empty name_ or a null options_ is never written.
 */
public  final class Projection extends
        GeneratedMessageLite<
            Projection, FilterBuilder> implements o0.g.f.e0 {
  public Projection() {
    name_ = "";
    values_ = o0.g.f.y.g;
  }
  public int bitField0_;
  public String name_;

  public o0.g.f.t0_2 options_;

  /**
   * A null options_ means field 4 is unset. Size and writeTo test options_ itself, not this
   * getter.
   */
  public o0.g.f.t0_2 getOptions() {
    return options_ == null ? o0.g.f.t0_2.i : options_;
  }

  public o0.g.f.a0 values_;

  @Override
  public int getSerializedSize() {
    // h_2 caches the computed size, and -1 means not yet computed. Fields changed after the first
    // call leave a stale size.
    int size = h_2;
    if (size != -1) return size;

    size = 0;
    if (!this.name_.isEmpty()) {
      size += CodedOutputStream
        .n(1, this.name_);
    }
    if (this.options_ != null) {
      size += CodedOutputStream
        .m(4, getOptions());
    }
    {
      o0.g.f.y values = (o0.g.f.y) values_;
      int dataSize = 0;
      
      for (int i = 0; i < values.i; i++) {
        dataSize += CodedOutputStream
          .j(values.e(i));
      }
      
      size += dataSize;
      // Field 6 fits a one-byte tag (6 << 3 = 48), so each element adds exactly one tag byte.
      size += 1 * values.i;
    }
    this.h_2 = size;
    return size;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    getSerializedSize();
    if (!this.name_.isEmpty()) {
      output.I(1, this.name_);
    }
    if (this.options_ != null) {
      output.G(4, getOptions());
    }
    o0.g.f.y values = (o0.g.f.y) values_;
    for (int i = 0; i < values.i; i++) {
      // Elements go out unpacked, one tag each, although parsing accepts both packed and unpacked
      // forms.
      output.E(6, values.e(i));
    }
  }

  @Override
  public final Object e(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    // Case 6 breaks out of the switch and returns DEFAULT_INSTANCE at the end.
    switch (method.ordinal()) {
      case 0: {
        return DEFAULT_INSTANCE;
      }
      case 1: {
        // Merge the fields of another instance.
        GeneratedMessageLite.d visitor = (GeneratedMessageLite.d) arg0;
        Projection other = (Projection) arg1;
        this.name_ = visitor.j(
            !this.name_.isEmpty(), this.name_,
            !other.name_.isEmpty(), other.name_);
        this.values_ = visitor.a(this.values_, other.values_);
        this.options_ = visitor.b(this.options_, other.options_);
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
              // In a Java switch, default only takes tags that no other case matches, wherever it
              // is placed.
              default: {
                if (!input.w(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                this.name_ = input.s();
                break;
              }
              // Tag 34 is field 4, length-delimited (4 << 3 | 2). A second occurrence is merged
              // into the existing options_ rather than replacing it.
              case 34: {
                o0.g.f.s0_2 builder = null;
                if (this.options_ != null) {
                  builder = (o0.g.f.s0_2) this.options_.toBuilder();
                }
                this.options_ = input.i(o0.g.f.t0_2.parser(), extensionRegistry);
                if (builder != null) {
                  builder.mergeFrom(this.options_);
                  this.options_ = (o0.g.f.t0_2) builder.buildPartial();
                }
                break;
              }
              // Tag 48 is field 6 as an unpacked varint (6 << 3 | 0). Tag 50 below is its packed
              // form (6 << 3 | 2).
              case 48: {
                // A list whose f flag is false is swapped for a copy before anything is added to
                // it.
                if (!((o0.g.f.e) this.values_).f) {
                  this.values_ = GeneratedMessageLite.k(this.values_);
                }
                int value = input.n();
                o0.g.f.y values = (o0.g.f.y) this.values_;
                values.b(values.i, value);
                break;
              }
              case 50: {
                // Packed values: read until the pushed limit is reached.
                int oldLimit = input.e(input.n());
                // The copy is skipped for a zero-length packed run, so values_ stays as it was.
                if (!((o0.g.f.e) this.values_).f && input.b() > 0) {
                  this.values_ = GeneratedMessageLite.k(this.values_);
                }
                while (input.b() > 0) {
                  int value = input.n();
                  o0.g.f.y values = (o0.g.f.y) this.values_;
                  values.b(values.i, value);
                }
                // The saved limit must be restored before the next tag is read. Otherwise later
                // fields would be cut off at the end of the packed run.
                input.i = oldLimit;
                input.u();
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // Parse failures leave as a RuntimeException with this partly filled message attached. A
          // plain IOException is first wrapped as an InvalidProtocolBufferException.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (IOException e) {
          throw new RuntimeException(
              new InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
        break;
      }
      // Clearing f makes any later parse copy values_ before adding to it.
      case 3: {
        ((o0.g.f.e) this.values_).f = false;
        return null;
      }
      case 4: {
        return new Projection();
      }
      case 5: {
        return new FilterBuilder(null);
      }
      case 6: {
        break;
      }
      case 7: {
        o0.g.f.f0<Projection> parser = PARSER;
        if (parser == null) {
          // This is double-checked locking. PARSER is volatile, so a parser built by one thread is
          // seen fully built by the others.
          synchronized (Projection.class) {
            parser = PARSER;
            if (parser == null) {
               parser =
                  new GeneratedMessageLite.b<Projection>(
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

  
  public static final Projection DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Projection();
    DEFAULT_INSTANCE.i();
  }

  public static volatile o0.g.f.f0<Projection> PARSER;
}
