package tensor.graph;

import java.util.Arrays;

public final class TensorShape {

  public long[] dims;

  /**
   * The array is kept as given, not copied; null stands for an unknown shape and -1 for an unknown
   * dimension.
   */
  public TensorShape(long[] dims) {
    this.dims = dims;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TensorShape)) {
      // Since o is not this, Object.equals returns false here.
      return super.equals(o);
    }
    boolean b = Arrays.equals(this.dims, ((TensorShape) o).dims);
    // Unknown shapes and shapes with an unknown dimension never compare equal.
    if (b && this.dims == null) {
      b = false;
    }
    if (b && this.dims != null) {
      for (long j :this.dims) {
        if (j == -1) {
          b = false;
          break;
        }
      }
    }
    return b;
  }

  @Override
  public int hashCode() {
    // Equal shapes have equal arrays, so hashCode stays consistent with equals.
    return Arrays.hashCode(dims);
  }

  @Override
  public String toString() {
    if (dims == null) {
      return "<unknown>";
    } else {
      // E.g. [2, -1] prints as [2, ?].
      return Arrays.toString(dims).replace("-1", "?");
    }
  }
}
