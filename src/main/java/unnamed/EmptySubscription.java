package unnamed;

/**
 * A stateless sentinel that always reports itself disposed and ignores dispose().
 */
public enum EmptySubscription implements Disposable {
  /**
   * The basic singleton instance.
   */
  INSTANCE;

  @Override
  public boolean isDisposed() {
    return true;
  }

  @Override
  public void dispose() {
    // do nothing
  }

}
