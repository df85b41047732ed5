package com.linecorp.kuru.impl;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Effect changes queued by UI threads and run on the GL thread before a frame is drawn. Plain tasks
 * run in the order added. A typed task replaces a pending task of the same type, since only the
 * latest filter, makeup or style matters; Pre tasks are kept in order and run before all others.
 */
public class SodaRenderQueue {
    private final LinkedList<Runnable> preTasks = new LinkedList<>();
    private final Map<RenderType, Runnable> typedTasks = new EnumMap<>(RenderType.class);
    private final LinkedList<Runnable> tasks = new LinkedList<>();

    public synchronized void add(Runnable runnable) {
        tasks.add(runnable);
    }

    public synchronized void add(Runnable runnable, RenderType type) {
        if (type == RenderType.Pre) {
            preTasks.add(runnable);
        } else {
            typedTasks.put(type, runnable);
        }
    }

    /**
     * Runs what is pending: Pre tasks, then the typed ones (Filter, Makeup, Style), then the plain
     * ones. Tasks added while running wait for the next run.
     */
    public void run() {
        List<Runnable> pending = new ArrayList<>();
        synchronized (this) {
            pending.addAll(preTasks);
            pending.addAll(typedTasks.values());
            pending.addAll(tasks);
            preTasks.clear();
            typedTasks.clear();
            tasks.clear();
        }
        for (Runnable runnable : pending) {
            runnable.run();
        }
    }
}
