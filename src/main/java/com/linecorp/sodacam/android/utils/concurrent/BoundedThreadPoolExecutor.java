/*
 * Thread pool that hands rejected tasks to RequeueRejectHandler instead of the default abort
 * policy. Tasks that implement CancelableTask are told through cancel() when they are dropped to
 * make room.
 */
package com.linecorp.sodacam.android.utils.concurrent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @brief 큐의 사이즈가 제한이 정해져있는 쓰레드 풀
 */
public class BoundedThreadPoolExecutor extends ThreadPoolExecutor {
	public interface CancelableTask extends Runnable {
		void cancel();
	}

	public BoundedThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
		// Set after super() because the six-argument ThreadPoolExecutor constructor installs
		// AbortPolicy, which would otherwise throw on a full pool.
		setRejectedExecutionHandler(new RequeueRejectHandler(this));
	}
}
