package tensor.graph;

import java.util.Objects;

import org.tensorflow.Operation;

/**
 * Identifies one output by operation and index; equal pairs compare and hash alike, so it can
 * serve as a map key.
 */
public final class OperationOutput<T> {

  /**
   * The operation that contains this output.
   */
  public final Operation operation;

  /**
   * The output index of this output in the operation it belongs to.
   */
  public final int index;

  public OperationOutput(Operation operation, int index) {
    this.operation = operation;
    this.index = index;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (! (o instanceof OperationOutput)) {
      return false;
    }
    OperationOutput that = (OperationOutput) o;
    // The operation must not be null, or equals throws NullPointerException.
    return this.index == that.index && this.operation.equals(that.operation);
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.operation, this.index);
  }

  @Override
  public String toString() {
    // The shape is built from c(index), so unknown dimensions print as ?.
    return String.format("<%s '%s:%d' shape=%s dtype=%s>",
        this.operation.d(),
        this.operation.b(),
        this.index,
        new TensorShape(this.operation.c(this.index)).toString(),
        this.operation.a(this.index));
  }
}
