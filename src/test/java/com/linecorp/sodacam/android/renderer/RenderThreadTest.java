package com.linecorp.sodacam.android.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RenderThreadTest {

    @Test
    public void runsPostedTasksOnlyWhileStarted() throws Exception {
        RenderThread thread = new RenderThread();
        AtomicInteger runs = new AtomicInteger();
        thread.postRunnable(runs::incrementAndGet);

        thread.start();
        CountDownLatch done = new CountDownLatch(1);
        thread.postRunnable(() -> { runs.incrementAndGet(); done.countDown(); });
        ShadowLooper.idleMainLooper();
        shadowOf(thread).idle();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(1, runs.get());
        thread.quit();
    }

    private static ShadowLooper shadowOf(RenderThread thread) {
        return org.robolectric.Shadows.shadowOf(thread.getLooper());
    }
}
