/*
 * Base for schedulers that hand out Workers. scheduleDirect creates a fresh Worker for each task,
 * passes the task through RxJavaPlugins.onSchedule, and wraps it in a ScheduledRunnable. That
 * runnable disposes its own Worker after one run, and the caller receives it as the handle for
 * cancelling.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

abstract public class Scheduler {
    static {
        // Reads the drift tolerance property; the result is not kept
        TimeUnit.MINUTES.toNanos(
                Long.getLong("rx2.scheduler.drift-tolerance", 15));
    }

    static final class ScheduledRunnable implements Runnable, Disposable, SchedulerTask {
        final Runnable delegate;
        final Worker worker;
        Thread runner;

        /**
         * When dispose is called from the thread that is running the task and the worker supports
         * it, the worker is interrupted; in every other case the worker is disposed.
         */
        @Override
        public void dispose() {
            if (runner == Thread.currentThread() && worker instanceof InterruptibleWorker) {
                ((InterruptibleWorker)worker).interrupt();
            } else {
                worker.dispose();
            }
        }

        ScheduledRunnable(Runnable delegate, Worker worker) {
            this.delegate = delegate;
            this.worker = worker;
        }

        /**
         * runner is set before the task runs so that dispose can tell a call from inside the task.
         * The finally block releases the one-shot Worker even if the task throws.
         */
        public void run() {
            runner = Thread.currentThread();
            try {
                delegate.run();
            } finally {
                dispose();
                runner = null;
            }
        }
    }
    abstract public Worker createWorker();
    
    public abstract static class Worker implements Disposable {
        abstract public Disposable schedule(Runnable run, long delay, TimeUnit unit);

        public Disposable schedule(Runnable run) {
            return this.schedule(run, 0L, TimeUnit.NANOSECONDS);
        }

        /**
         * Converts from wall-clock milliseconds, so the result is only as fine-grained as a
         * millisecond.
         */
        public long now(TimeUnit unit) {
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }
    }

    public Disposable scheduleDirect(Runnable run) {
        return this.scheduleDirect(run, 0L, TimeUnit.NANOSECONDS);
    }

    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        Worker w = this.createWorker();
        Runnable decoratedRun = RxJavaPlugins.onSchedule(run);
        Scheduler.ScheduledRunnable sr = new Scheduler.ScheduledRunnable(decoratedRun, w);
        w.schedule(sr, delay, unit);
        return sr;
    }
}
