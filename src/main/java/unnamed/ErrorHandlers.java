/*
 * An enum with no constants, used only to hold a shared error consumer that rethrows each error it
 * receives.
 */
package unnamed;

public enum ErrorHandlers {
    ;

	public static final Consumer<Throwable> ERROR_NOT_IMPLEMENTED = new RethrowingConsumer();

	/**
	 * Wraps the error in OnErrorNotImplementedException and throws it.
	 */
	static final class RethrowingConsumer implements Consumer<Throwable> {
		@Override
		public void call(Throwable error) {
			throw new OnErrorNotImplementedException(error);
		}
	}

	static {
		new AnyOperator<>(IdentityFunction.AlwaysTrue.INSTANCE, true);
	}
}
