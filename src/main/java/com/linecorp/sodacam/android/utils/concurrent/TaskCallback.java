package com.linecorp.sodacam.android.utils.concurrent;

/**
 * @brief Task의 실행 결과를 전달하기 위한 콜백
 */
public interface TaskCallback {
    /**
     * The returned boolean becomes onResult's success flag.
     */
    boolean executeExceptionSafely() throws Exception, Error;

    /**
     * exception may be null even when success is false.
     */
    void onResult(boolean success, Exception exception);
}
