/*
 * Runs a wrapped Runnable as a Callable while recording the running thread. The finally block
 * marks the task FINISHED and clears runner even when run() throws, and the exception still
 * propagates. A normal run returns null.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class TrackedFutureTask extends DisposableTask implements Callable {
    private static final long serialVersionUID = 1811839108042568751L;

    public TrackedFutureTask(final Runnable command) {
        super(command);
    }

    @Override
    public Object call() throws Exception {
        this.runner = Thread.currentThread();

        try {
            runnable.run();
        } finally {
            lazySet(DisposableTask.FINISHED);

            runner = null;
        }

        return null;
    }
}
