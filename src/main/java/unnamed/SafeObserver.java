/*
 * Wraps an Observer so calls arriving from several threads reach it one at a time. The first
 * caller to take the emitting flag delivers directly, and callers arriving meanwhile add their
 * notification to a pending queue. After its own onNext the emitting thread drains that queue
 * until it finds it empty. A terminal event sets terminated, so later calls return without
 * delivering.
 */
package unnamed;

public class SafeObserver<T> implements Observer<T> {
	/**
	 * Read and written only inside synchronized blocks on this.
	 */
	private boolean emitting;

	/**
	 * Volatile so each method can drop late calls with a quick check before taking the lock.
	 */
	private volatile boolean terminated;

	private PendingQueue queue;

	private final Observer<? super T> actual;

	/**
	 * A growable array of queued notifications; unused slots stay null, and the drain loop relies
	 * on that to find the end.
	 */
	static final class PendingQueue {

		Object[] items;

		int size;

		public void add(Object item) {
			int count = this.size;
			Object[] array = this.items;
			if (array == null) {
				array = new Object[16];
				this.items = array;
			} else if (count == array.length) {
				// Grows by a quarter each time it fills: 16 to 20, then 25.
				Object[] grown = new Object[(count >> 2) + count];
				System.arraycopy(array, 0, grown, 0, count);
				this.items = grown;
				array = grown;
			}
			array[count] = item;
			this.size = count + 1;
		}
	}

	public SafeObserver(Observer<? super T> observer) {
		this.actual = observer;
	}

	@Override
	public void onComplete() {
		// Checked again inside the lock because another thread may terminate between the two
		// reads.
		if (this.terminated) {
			return;
		}
		synchronized (this) {
			if (this.terminated) {
				return;
			}
			this.terminated = true;
			// While another thread is delivering, completion is queued for that thread's drain
			// loop instead of being delivered here.
			if (this.emitting) {
				PendingQueue pendingQueue = this.queue;
				if (pendingQueue == null) {
					pendingQueue = new PendingQueue();
					this.queue = pendingQueue;
				}
				pendingQueue.add(NotificationLite.completed());
				return;
			}
			this.emitting = true;
		}
		this.actual.onComplete();
	}

	@Override
	public void onError(Throwable error) {
		androidx.core.app.b.d(error);
		if (this.terminated) {
			return;
		}
		synchronized (this) {
			if (this.terminated) {
				return;
			}
			this.terminated = true;
			if (this.emitting) {
				PendingQueue pendingQueue = this.queue;
				if (pendingQueue == null) {
					pendingQueue = new PendingQueue();
					this.queue = pendingQueue;
				}
				pendingQueue.add(NotificationLite.error(error));
				return;
			}
			this.emitting = true;
		}
		this.actual.onError(error);
	}

	@Override
	public void onNext(T value) {
		if (this.terminated) {
			return;
		}
		synchronized (this) {
			if (this.terminated) {
				return;
			}
			if (this.emitting) {
				PendingQueue pendingQueue = this.queue;
				if (pendingQueue == null) {
					pendingQueue = new PendingQueue();
					this.queue = pendingQueue;
				}
				pendingQueue.add(NotificationLite.next(value));
				return;
			}
			this.emitting = true;
		}
		try {
			this.actual.onNext(value);
		} catch (Throwable error) {
			// Marks the observer terminated so that later events are dropped.
			this.terminated = true;
			androidx.core.app.b.a(error, this.actual, value);
			return;
		}
		// Deliver whatever other threads queued while this one was emitting.
		while (true) {
			PendingQueue pendingQueue;
			synchronized (this) {
				pendingQueue = this.queue;
				if (pendingQueue == null) {
					this.emitting = false;
					return;
				}
				// Takes the whole queue and clears it under the lock, so calls arriving during the
				// drain start a new queue that the next loop pass picks up.
				this.queue = null;
			}
			for (Object item : pendingQueue.items) {
				// The first null slot marks the end of the filled part, since the array can be
				// longer than the item count.
				if (item == null) {
					break;
				}
				try {
					// A true result ends delivery for good and marks the observer terminated.
					if (NotificationLite.accept(this.actual, item)) {
						this.terminated = true;
						return;
					}
				} catch (Throwable error) {
					this.terminated = true;
					androidx.core.app.b.d(error);
					this.actual.onError(OnErrorThrowable.addValueAsLastCause(error, value));
					return;
				}
			}
		}
	}
}
