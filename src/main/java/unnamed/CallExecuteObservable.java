/*
 * Runs one ApiCall synchronously for each subscriber and emits the result reactively. Each
 * subscription clones the call, gives the observer a disposable that cancels that clone, executes
 * it, then emits the response and completion, each only while not disposed. A failure goes to
 * onError unless completion was already delivered or the subscription was disposed; in the first
 * case, or when onError itself throws, it goes to ErrorHooks.
 */
package unnamed;

final class CallExecuteObservable<T> extends ReactiveSource<ApiResponse<T>> {
    private final ApiCall<T> call;

    CallExecuteObservable(ApiCall<T> call) {
        this.call = call;
    }

    @Override
    protected void subscribeActual(ReactiveObserver<? super ApiResponse<T>> observer) {
        // Clone the call for each new observer.
        ApiCall<T> call = this.call.clone();
        CallDisposable disposable = new CallDisposable(call);
        observer.onSubscribe(disposable);
        // Set just before onComplete, so an exception thrown by onComplete is not sent back to the
        // same observer as onError.
        boolean terminated = false;
        try {
            ApiResponse<T> response = call.execute();
            if (!disposable.isDisposed()) {
                observer.onNext(response);
            }
            if (!disposable.isDisposed()) {
                terminated = true;
                observer.onComplete();
            }
        } catch (Throwable t) {
            androidx.core.app.b.c(t);
            if (terminated) {
                ErrorHooks.onError(t);
            } else if (!disposable.isDisposed()) {
                try {
                    observer.onError(t);
                } catch (Throwable inner) {
                    androidx.core.app.b.c(inner);
                    ErrorHooks.onError(new CompositeThrowable(t, inner));
                }
            }
        }
    }

    private static final class CallDisposable implements DisposableHandle {
        private final ApiCall<?> call;
        private volatile boolean disposed;

        CallDisposable(ApiCall<?> call) {
            this.call = call;
        }

        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void dispose() {
            disposed = true;
            call.cancel();
        }
    }
}
