/*
 * Checks, under Robolectric, that the application object starts up fully in the main process and
 * that the process type is read from the process name. The first test waits on the disk executor
 * for the start-up tasks, then checks the initialised SDK, the logged launch and the running
 * logger. The second test feeds the activity manager a one-entry process list and resolves the
 * type from it.
 */
package com.linecorp.sodacam.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.linecorp.sodacam.android.infra.serverapi.StubServerProcess;
import com.linecorp.sodacam.android.utils.concurrent.ThreadPools;

import java.util.Collections;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppInfoPreference;
import unnamed.NeloLogger;

@RunWith(RobolectricTestRunner.class)
public class SodaApplicationTest {

    @Test
    public void startUpRunsToItsEndInTheMainProcess() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SodaApplication);
        assertSame(app, SodaApplication.getAppContext());

        // The disk thread runs one task at a time, so this one ends after onCreate's.
        FutureTask<Void> afterStartUp = new FutureTask<>(() -> null);
        ThreadPools.diskExecutor.execute(afterStartUp);
        // A bounded wait: if the start-up tasks hang, get throws a TimeoutException after 20
        // seconds instead of blocking the run.
        afterStartUp.get(20, TimeUnit.SECONDS);

        assertTrue(FacebookSdk.isInitialized());
        assertTrue(AppInfoPreference.getInstance().isLaunchLogged());
        // The logger is polled while the main looper runs, not asserted once, since its start is
        // not tied to the disk tasks.
        StubServerProcess.idleMainUntil(NeloLogger::isRunning);
    }

    @Test
    public void onlyThePackageProcessIsTheMainOne() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // The single listed process carries this process's own pid, so it stands for the running
        // process.
        process.pid = android.os.Process.myPid();

        process.processName = app.getPackageName() + ":pushservice";
        shadowOf(manager).setProcesses(Collections.singletonList(process));
        assertEquals(ProcessType.FOR_PUSH, ProcessType.resolve(app));

        // The bare package name, without the ':pushservice' suffix, resolves to the main process.
        process.processName = app.getPackageName();
        assertEquals(ProcessType.MAIN, ProcessType.resolve(app));
    }
}
