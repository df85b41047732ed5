/*
 * Turns an ApiCall into a reactive value whose shape is set by the constructor flags. adapt()
 * builds an Observable by running the call synchronously or by enqueueing it, then may apply one
 * wrapper. When a scheduler is given, it wraps the result in a SchedulerObservable with that
 * scheduler. Last, it converts the result to the return type.
 */
package unnamed;

import java.lang.reflect.Type;

import javax.annotation.Nullable;

final class RxCallAdapter<R> implements CallAdapter<R, Object> {
    private final boolean isAsync;
    private final boolean isCompletable;
    private final boolean isFlowable;
    private final boolean isLatest;
    private final boolean isMaybe;
    private final boolean isResult;
    private final boolean isSingle;

    @Nullable
    private final Scheduler scheduler;
    private final Type responseType;

    RxCallAdapter(Type type, @Nullable Scheduler scheduler, boolean isAsync, boolean isFlowable, boolean isSingle, boolean isLatest, boolean isMaybe, boolean isCompletable, boolean isResult) {
        this.responseType = type;
        this.scheduler = scheduler;
        this.isAsync = isAsync;
        this.isFlowable = isFlowable;
        this.isSingle = isSingle;
        this.isLatest = isLatest;
        this.isMaybe = isMaybe;
        this.isCompletable = isCompletable;
        this.isResult = isResult;
    }

    @Override
    public Type responseType() {
        return this.responseType;
    }

    @Override
    public Object adapt(ApiCall<R> call) {
        Observable callExecuteObservable;
        if (this.isAsync) {
            callExecuteObservable = new CallEnqueueObservable(call);
        } else {
            callExecuteObservable = new CallExecuteObservable(call);
        }
        // isFlowable and isSingle pick the wrapper and exclude each other: when both are set, only
        // ResultMapObservable is applied.
        if (this.isFlowable) {
            callExecuteObservable = new ResultMapObservable(callExecuteObservable);
        } else if (this.isSingle) {
            callExecuteObservable = new SingleObservable(callExecuteObservable);
        }
        if (this.scheduler != null) {
            ObjectHelper.requireNonNull(this.scheduler, "scheduler is null");
            callExecuteObservable = Assembly.wrap(new SchedulerObservable(callExecuteObservable, this.scheduler));
        }
        // The first true flag decides the return type. isLatest gives a Flowable that keeps only
        // the newest item under backpressure, followed in order by Maybe, Completable, and Single
        // for isResult. With none set, the Observable is returned as is.
        if (this.isLatest) {
            return callExecuteObservable.toFlowable(BackpressureStrategy.LATEST);
        }
        if (this.isMaybe) {
            return callExecuteObservable.toMaybe();
        }
        if (this.isCompletable) {
            return callExecuteObservable.toCompletable();
        }
        return this.isResult ? callExecuteObservable.toSingle() : callExecuteObservable;
    }
}
