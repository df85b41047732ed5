/*
 * Checks the throttle of a delayed subject with a 250 ms window: the first action runs at once,
 * and any action published before the main looper clock has moved on 250 ms is dropped.
 */
package com.linecorp.sodacam.android.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RxEventBusTest {

    @Test
    public void runsTheFirstActionAndDropsThoseWithinItsDelay() {
        RxEventBus.DelayedSubject subject = RxEventBus.getSubject(250L);
        List<String> runs = new ArrayList<>();

        subject.publish(() -> runs.add("tap"));
        subject.publish(() -> runs.add("double tap"));
        ShadowLooper.idleMainLooper(249, TimeUnit.MILLISECONDS);
        subject.publish(() -> runs.add("still within the delay"));
        // After 249 plus 1 ms the window has fully passed, so the next publish runs and becomes
        // the second entry.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        subject.publish(() -> runs.add("next tap"));

        assertEquals(Arrays.asList("tap", "next tap"), runs);
    }
}
