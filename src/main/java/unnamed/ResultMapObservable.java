/*
 * Turns a stream of ApiResponse values into CallResult values so that failures arrive as data.
 * Each response becomes CallResult.response. An upstream error becomes a single CallResult.error
 * item followed by completion. Subscription handles and completion pass straight through.
 */
package unnamed;

final class ResultMapObservable<T> extends ObservableStream<CallResult<T>> {

  private final ObservableStream<ApiResponse<T>> source;

  ResultMapObservable(ObservableStream<ApiResponse<T>> source) {
    this.source = source;
  }

  @Override
  protected void subscribeActual(ValueObserver<? super CallResult<T>> observer) {
    source.subscribe(new ResultWrappingObserver<T>(observer));
  }

  /**
   * Implements the raw ValueObserver type, so onNext receives Object and casts it to ApiResponse.
   */
  private static class ResultWrappingObserver<R> implements ValueObserver {

    private final ValueObserver<? super CallResult<R>> downstream;

    ResultWrappingObserver(ValueObserver<? super CallResult<R>> downstream) {
      this.downstream = downstream;
    }

    @Override
    public void onSubscribe(SubscriptionHandle handle) {
      downstream.onSubscribe(handle);
    }

    @Override
    public void onComplete() {
      downstream.onComplete();
    }

    @Override
    public void onError(Throwable error) {
      // If downstream throws while handling the error item, that throwable goes to onError and
      // onComplete is skipped. If onError throws as well, both throwables are combined and passed
      // to GlobalErrorHandler.
      try {
        downstream.onNext(CallResult.error(error));
      } catch (Throwable t) {
        try {
          downstream.onError(t);
        } catch (Throwable inner) {
          androidx.core.app.b.c(inner);
          GlobalErrorHandler.onError(new CombinedException(t, inner));
        }
        return;
      }
      downstream.onComplete();
    }

    @Override
    public void onNext(Object response) {
      CallResult<R> result = CallResult.response((ApiResponse<R>) response);
      downstream.onNext(result);
    }
  }
}
