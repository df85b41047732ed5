/*
 * Checks that an exception thrown by a CallbackAsyncTask's work reaches onResult as a failure,
 * together with the very exception thrown.
 */
package com.linecorp.sodacam.android.utils.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackAsyncTaskTest {

    @Test
    public void exceptionInTheTaskIsReportedAsFailureWithIt() {
        IOException thrown = new IOException("disk full");
        List<Object> results = new ArrayList<>();
        new CallbackAsyncTask(new TaskCallback() {
            @Override
            public boolean executeExceptionSafely() throws Exception {
                throw thrown;
            }

            @Override
            public void onResult(boolean success, Exception exception) {
                results.add(success);
                results.add(exception);
            }
        }).executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, results.size());
        assertEquals(false, results.get(0));
        // assertSame, not equality, shows the task hands on the thrown instance itself rather than
        // a wrapper.
        assertSame(thrown, results.get(1));
    }
}
