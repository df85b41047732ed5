/*
 * When the pool is full, the oldest queued task is removed, the new task is resubmitted, and the
 * removed task is cancelled if it is a CancelableTask. Once the pool is shut down, rejected tasks
 * are ignored.
 */
package com.linecorp.sodacam.android.utils.concurrent;

import java.util.concurrent.ThreadPoolExecutor;

class RequeueRejectHandler extends ThreadPoolExecutor.DiscardOldestPolicy {
	RequeueRejectHandler(BoundedThreadPoolExecutor pool) {
	}

	public void rejectedExecution(Runnable runnable,
			ThreadPoolExecutor executor) {
		if (executor.isShutdown()) {
			return;
		}
		Runnable oldest = (Runnable) executor.getQueue()
				.poll();
		executor.execute(runnable);
		if ((oldest instanceof BoundedThreadPoolExecutor.CancelableTask)) {
			((BoundedThreadPoolExecutor.CancelableTask) oldest).cancel();
		}
	}
}
