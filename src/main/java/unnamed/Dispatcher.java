package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

/**
 * Policy on when async requests are executed.
 *
 * <p>Each dispatcher uses an {@link ExecutorService} to run calls internally.
 */
public final class Dispatcher {
  /**
   * Defaults: at most 64 async calls in flight overall and 5 per host.
   */
  private int maxRequests = 64;
  private int maxRequestsPerHost = 5;
  private @Nullable Runnable idleCallback;

  /** Executes calls. Created lazily. */
  private @Nullable ExecutorService executorService;

  /** Ready async calls in the order they'll be run. */
  private final Deque<RealCall.AsyncCall> readyAsyncCalls = new ArrayDeque<>();

  /** Running asynchronous calls. */
  private final Deque<RealCall.AsyncCall> runningAsyncCalls = new ArrayDeque<>();

  /** Running synchronous calls. */
  private final Deque<RealCall> runningSyncCalls = new ArrayDeque<>();

  public Dispatcher(ExecutorService executorService) {
    this.executorService = executorService;
  }

  public Dispatcher() {
  }

  public synchronized ExecutorService getExecutorService() {
    if (executorService == null) {
      // Zero core threads with no upper bound and a 60 s idle timeout. The SynchronousQueue hands
      // each call straight to a thread, so the only concurrency limits are maxRequests and
      // maxRequestsPerHost.
      executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
          new SynchronousQueue<Runnable>(), Util.threadFactory("OkHttp Dispatcher", false));
    }
    return executorService;
  }

  void enqueue(RealCall.AsyncCall call) {
    synchronized (this) {
      // Runs now only if both limits allow; otherwise the call waits in readyAsyncCalls until a
      // finishing call promotes it.
      if (runningAsyncCalls.size() < maxRequests && callsPerHost(call) < maxRequestsPerHost) {
        runningAsyncCalls.add(call);
        getExecutorService().execute(call);
      } else {
        readyAsyncCalls.add(call);
      }
    }
  }

  /**
   * Callers must hold the dispatcher lock; finish calls this inside its synchronized block.
   */
  private void promoteCalls() {
    if (runningAsyncCalls.size() >= maxRequests) return;
    // no ready calls to promote?
    if (readyAsyncCalls.isEmpty()) return;

    // Scans in queue order but skips calls whose host is saturated, so a busy host cannot hold
    // back calls to other hosts.
    for (Iterator<RealCall.AsyncCall> i = readyAsyncCalls.iterator(); i.hasNext(); ) {
      RealCall.AsyncCall call = i.next();
      if (callsPerHost(call) < maxRequestsPerHost) {
        i.remove();
        runningAsyncCalls.add(call);
        getExecutorService().execute(call);
      }

      if (runningAsyncCalls.size() >= maxRequests) return; // Reached max capacity.
    }
  }

  /**
   * Synchronous calls are only tracked for the running count and are never limited.
   */
  void executed(RealCall call) {
    synchronized (this) {
      runningSyncCalls.add(call);
    }
  }

  /** Signals completion of an asynchronous call. */
  void finishedAsync(RealCall.AsyncCall call) {
    finish(runningAsyncCalls, call, true);
  }

  /** Signals completion of a synchronous call. */
  void finishedSync(RealCall call) {
    finish(runningSyncCalls, call, false);
  }

  /**
   * Only async completions promote, because sync calls occupy no async slots.
   */
  private <T> void finish(Deque<T> calls, T call, boolean promoteCalls) {
    int runningCallsCount;
    Runnable idleCallback;
    synchronized (this) {
      // Finishing a call twice, or one that never started, throws.
      if (!calls.remove(call)) throw new AssertionError("Call wasn't in-flight!");
      if (promoteCalls) promoteCalls();
      runningCallsCount = getRunningCallsCount();
      idleCallback = this.idleCallback;
    }

    // The count and callback are captured under the lock but run outside it, so the callback can
    // call back into the dispatcher.
    if (runningCallsCount == 0 && idleCallback != null) {
      idleCallback.run();
    }
  }

  /** Returns the number of running calls that share a host with {@code call}. */
  private int callsPerHost(RealCall.AsyncCall call) {
    int result = 0;
    for (RealCall.AsyncCall c : runningAsyncCalls) {
      // WebSocket calls never count toward the per-host limit.
      if (!c.realCall.forWebSocket
          && c.realCall.originalRequest.url.host.equals(call.realCall.originalRequest.url.host)) {
        result++;
      }
    }
    return result;
  }

  public synchronized int getRunningCallsCount() {
    return runningAsyncCalls.size() + runningSyncCalls.size();
  }
}
