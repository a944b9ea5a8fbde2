package tensor.graph;

import org.tensorflow.Session;

/** Registers an active run on a session and releases it again on {@link #close()}. */
public class SessionRun implements AutoCloseable {

  /**
   * Each constructor should be matched by one close(): close() lowers j only while i is nonzero.
   */
  public SessionRun(Session.b runner) {
    this.runner = runner;
    synchronized (runner.this$0.h) {
      if (runner.this$0.i == 0) {
        throw new IllegalStateException("run() cannot be called on the Session after close()");
      }
      runner.this$0.j++;
    }
  }

  public void close() {
    synchronized (runner.this$0.h) {
      if (runner.this$0.i == 0) {
        return;
      }
      // Threads waiting on h are woken when the last run ends.
      if (--runner.this$0.j == 0) {
        runner.this$0.h.notifyAll();
      }
    }
  }

  public final Session.b runner;
}
