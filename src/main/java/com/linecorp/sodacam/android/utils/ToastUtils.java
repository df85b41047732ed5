package com.linecorp.sodacam.android.utils;

import android.os.Handler;

import com.linecorp.sodacam.android.SodaApplication;

public class ToastUtils {

    static CustomToast getToast() {
        return ToastHolder.toast;
    }

    /**
     * Bound to the looper of the thread that first loads this class; showToast posts there, so it
     * may be called from any thread.
     */
    static Handler mainHandler = new Handler();

    public static void showToast(String message, int iconResId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                getToast().show(message, iconResId);
            }
        });
    }

    /**
     * Holder idiom: the CustomToast is created on the first getToast call, inside a posted
     * runnable.
     */
    static class ToastHolder {
        static CustomToast toast = new CustomToast(SodaApplication.getAppContext());
    }
}
