/*
 * Creates event clients that all share one context, one preferences store and one small thread
 * pool.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskLoaderFactory {

    private Context context;
    private PrefsStore store;
    private ExecutorService executor;

    public TaskLoaderFactory(Context context, String prefsName) {
        this.context = context;
        this.store = new PrefsStore(prefsName, context);

        // When all threads are busy and the queue is full, the oldest waiting task is dropped to
        // make room for the new one.
        RejectedExecutionHandler rejectedExecutionHandler = new  ThreadPoolExecutor.DiscardOldestPolicy();

        BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>(4);
        // Two fixed threads and at most four waiting tasks; a keep-alive of 0 has no effect
        // because the core and maximum sizes are equal.
        executor = new ThreadPoolExecutor(2, 2, 0, TimeUnit.SECONDS, queue, rejectedExecutionHandler);
    }

    public AceEventClient createJob(String taskName) {
        // Each client gets the factory's store and executor, so its work competes for the same two
        // threads.
        return new AceEventClient(context, taskName, store, executor, true);
    }

}
