package com.linecorp.sodacam.android.utils.concurrent;

/**
 * @brief executeTask()에서 발생한 Exception을 잡아 스택 트레이스를 출력하는 Runnable.
 */
public abstract class ThrowingTask implements Runnable {
    @Override
    public void run() {
        // Only Exception is caught; an Error still reaches the executing thread.
        try {
            executeTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void executeTask() throws Exception;
}
