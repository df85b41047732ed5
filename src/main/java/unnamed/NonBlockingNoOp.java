package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * Lifecycle with a non-blocking handle whose dispose does nothing.
 */
public final class NonBlockingNoOp implements Lifecycle {
  /**
   * The single shared instance; the private constructor prevents any others.
   */
  public static final NonBlockingNoOp b = new NonBlockingNoOp();

  private NonBlockingNoOp() {

  }

  @Override
  public void dispose() {
    // nothing to dispose
  }

  @NotNull
  @Override
  public Handle getHandle() {
    // Always the same NON_BLOCKING handle, whichever caller asks.
    return threadingPolicy;
  }
  @NotNull
  private static final Handle threadingPolicy = Handle.NON_BLOCKING;
}
