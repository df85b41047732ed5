package com.linecorp.sodacam.android.utils.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackgroundTaskTest {

    @Test
    public void executeRunsAtOnceOnMainThreadAndPostWaitsForTheLooper() {
        List<String> order = new ArrayList<>();
        BackgroundTask.post(() -> order.add("posted"));
        BackgroundTask.execute(() -> order.add("executed"));
        assertEquals(1, order.size());
        assertEquals("executed", order.get(0));

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("posted", order.get(1));
    }

    @Test
    public void executeFromAnotherThreadRunsOnMainThread() throws Exception {
        List<Thread> ranOn = new ArrayList<>();
        Thread worker = new Thread(() -> BackgroundTask.execute(() -> ranOn.add(Thread.currentThread())));
        worker.start();
        worker.join();
        assertTrue(ranOn.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper().getThread(), ranOn.get(0));
    }
}
