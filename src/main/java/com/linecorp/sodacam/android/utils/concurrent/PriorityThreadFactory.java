/*
 * Creates threads with default names that all start at the priority passed to the constructor.
 */
package com.linecorp.sodacam.android.utils.concurrent;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {
	private final int priority;

	public PriorityThreadFactory(int priority) {
		this.priority = priority;
	}

	public Thread newThread(Runnable r) {
		Thread thread = new Thread(r);
		// Values outside 1..10 make setPriority throw IllegalArgumentException.
		thread.setPriority(this.priority);
		return thread;
	}
}
