package com.linecorp.kuru.utils;

/**
 * Holds only the latest item added: a newer one replaces one not yet taken. Safe to add from one
 * thread and take from another.
 */
public class SingleQueue<T> {
    private T item;

    public synchronized void add(T item) {
        this.item = item;
    }

    public synchronized T poll() {
        T polled = item;
        item = null;
        return polled;
    }

    /**
     * Takes the pending task, if any, and runs it on the calling thread.
     */
    public static void run(SingleQueue<Runnable> queue) {
        Runnable runnable = queue.poll();
        if (runnable != null) {
            runnable.run();
        }
    }
}
