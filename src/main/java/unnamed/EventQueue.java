/*
 * Buffers log events between threads in arrival order; take blocks until one exists.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Log events waiting for the LogWorker, oldest first.
 */
public class EventQueue {
    private BlockingQueue<NeloEvent> events;

    /**
     * Must run before put or take, which use the queue created here.
     */
    public void initialize() {
        events = new LinkedBlockingQueue<>();
    }

    public void put(NeloEvent event) {
        events.offer(event);
    }

    public NeloEvent take() throws InterruptedException {
        return events.take();
    }
}
