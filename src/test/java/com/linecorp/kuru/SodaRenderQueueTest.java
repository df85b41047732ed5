/*
 * Checks the render queue's order of execution. A Pre task runs first, and a later task of the
 * same type replaces an earlier one. Typed tasks are expected before the untyped one here, and a
 * task queued during run waits for the next run.
 */
package com.linecorp.kuru;

import static org.junit.Assert.assertEquals;

import com.linecorp.kuru.impl.RenderType;
import com.linecorp.kuru.impl.SodaRenderQueue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SodaRenderQueueTest {

    @Test
    public void latestTypedTaskWinsAndPreRunsFirst() {
        SodaRenderQueue queue = new SodaRenderQueue();
        List<String> ran = new ArrayList<>();
        queue.add(() -> ran.add("power"));
        queue.add(() -> ran.add("filter A"), RenderType.Filter);
        queue.add(() -> ran.add("filter B"), RenderType.Filter);
        queue.add(() -> ran.add("makeup clear"), RenderType.Makeup);
        queue.add(() -> ran.add("built-in clear"), RenderType.Pre);

        queue.run();

        assertEquals(Arrays.asList("built-in clear", "filter B", "makeup clear", "power"), ran);
    }

    @Test
    public void tasksAddedWhileRunningWaitForTheNextRun() {
        SodaRenderQueue queue = new SodaRenderQueue();
        List<String> ran = new ArrayList<>();
        queue.add(() -> {
            ran.add("first");
            // This task is queued from inside run, so the first assertion shows it did not run in
            // the same pass.
            queue.add(() -> ran.add("second"));
        });

        queue.run();
        assertEquals(Arrays.asList("first"), ran);
        queue.run();
        assertEquals(Arrays.asList("first", "second"), ran);
    }
}
