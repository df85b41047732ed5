/*
 * Holds the app's shared executors as static fields built when the class loads, so work goes to
 * long-lived named threads instead of new ones each time. The single-thread executors run tasks
 * one at a time in submission order and never reject them. networkExecutor and both content
 * download pools are BoundedThreadPoolExecutors with twelve-slot queues, which drop the oldest
 * waiting task when full.
 */
package com.linecorp.sodacam.android.utils.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.CommonUtils;

/**
 * @brief 스레드 풀을 모아놓은 클래스. 마구잡이로 스레드를 생성/삭제 하지 않도록. 실제로 스레드 하나를 생성/삭제 하기엔 비용이 큽니다.
 */
public class ThreadPools {
    /**
     * 디스크 IO 작업용 스레드.
     */
    public static final Executor diskExecutor = Executors
            .newSingleThreadExecutor(new ThreadFactory() {
                // Tasks here wait behind any running disk task; the thread is named "disk" in
                // thread dumps.
                public Thread newThread(Runnable r) {
                    return new Thread(r, "disk");
                }
            });

    /**
     * 네트웍 IO 작업용 스레드.
     */
    public static final ExecutorService networkExecutor = new BoundedThreadPoolExecutor(5, 11, 1L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(12), new ThreadFactory() {
        // Each factory has its own counter, so threads are named network_1, network_2 and so on.
        // AtomicInteger keeps the names unique when threads are created at the same time.
        private final AtomicInteger counter = new AtomicInteger(1);

        // Threads are created on demand with 5 core, 11 max and a 12-slot queue. Tasks 1-5 each
        // start a thread, tasks 6-17 wait in the queue, and tasks 18-23 add threads up to 11. Task
        // 24, arriving while all are busy, goes to RequeueRejectHandler. Threads above 5 exit
        // after one idle second.
        public Thread newThread(Runnable r) {
            return new Thread(r, CommonUtils.newBuilderFromString("network_").append(this.counter.getAndIncrement())
                    .toString());
        }
    });

    /**
     * 네트웍 IO 작업용 스레드.
     */
    public static final ExecutorService contentDownloadPool = new BoundedThreadPoolExecutor(2, 3, 1L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(12), new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        // With 2 core, 3 max and 12 queue slots, tasks 1-2 start threads and tasks 3-14 queue.
        // Task 15 starts the third thread and task 16 is rejected while all are busy. Names carry
        // no separator before the number, as in content_nework_download1.
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r,
                    CommonUtils.newBuilderFromString("content_nework_download").append(this.counter.getAndIncrement())
                            .toString());
            // 9 is one below Thread.MAX_PRIORITY, well above the default of 5.
            thread.setPriority(9);
            return thread;
        }
    });

    /**
     * 네트웍 IO 작업용 스레드.
     */
    public static final ExecutorService contentDownloadBackupPool = new BoundedThreadPoolExecutor(2, 3, 1L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(12), new ThreadFactory() {
        // Same sizing, priority and name prefix as contentDownloadPool, but with its own queue and
        // counter, so its tasks do not wait behind that pool's.
        private final AtomicInteger counter = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r,
                    CommonUtils.newBuilderFromString("content_nework_download").append(this.counter.getAndIncrement())
                            .toString());
            thread.setPriority(9);
            return thread;
        }
    });

    static {
        new ThreadPoolExecutor(2, 11, 1L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(12), new ThreadFactory() {
            private final AtomicInteger counter = new AtomicInteger(1);

            public Thread newThread(Runnable r) {
                return new Thread(r, CommonUtils.newBuilderFromString("etc_").append(this.counter.getAndIncrement())
                        .toString());
            }
        });
    }

    /**
     * IO 스레드
     */
    public static final Executor ioExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        // A slow task here holds up every later io task.
        public Thread newThread(Runnable r) {
            return new Thread(r, "io");
        }
    });

    /**
     * 연산 스레드
     */
    public static final Executor computeExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        // Compute work is kept off the io and disk threads, one task at a time.
        public Thread newThread(Runnable r) {
            return new Thread(r, "compute");
        }
    });

    /**
     * 다운로드 스레드
     */
    public static final Executor downloadExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        // The queue has no bound, so downloads pile up in order rather than being rejected.
        public Thread newThread(Runnable r) {
            return new Thread(r, "download");
        }
    });

    /**
     * 스플래시 다운로드 스레드
     */
    public static final Executor splashDownloadExecutor = Executors
            .newSingleThreadExecutor(new ThreadFactory() {
                // Splash downloads get their own thread, so they do not wait behind general
                // downloads.
                public Thread newThread(Runnable r) {
                    return new Thread(r, "SPLASH_DOWNLOAD");
                }
            });

    /**
     * 콘텐츠 다운로드 실행 스레드
     */
    public static final Executor contentDownloadExecutor = Executors
            .newSingleThreadExecutor(new ThreadFactory() {
                // Separate from contentDownloadPool: this executor runs one task at a time, in
                // order.
                public Thread newThread(Runnable r) {
                    return new Thread(r, "CONTENT_DOWNLOAD_EXECUTE");
                }
            });

    static {
        Executors.newSingleThreadExecutor(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                return new Thread(r, "log");
            }
        });
    }
}
