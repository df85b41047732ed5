/*
 * Starts the logger once per process unless it is already running. A task gathers the project
 * name, device id and cached id in executeExceptionSafely; onResult then passes them to
 * NeloLogger.init. The anonymous callback's fields carry those values from the first step to the
 * second.
 */
package com.linecorp.sodacam.android.infra.config;

import android.app.Application;

import com.linecorp.sodacam.android.utils.concurrent.SafeAsyncTaskEx;
import com.linecorp.sodacam.android.utils.concurrent.TaskCallback;

import unnamed.AppConfig;
import unnamed.DeviceUtils;
import unnamed.FileCache;
import unnamed.LogOptions;
import unnamed.NeloLogger;

public class NeloInitializer {

    public static void initNeloLogger(final Application application) {

        // Prevents a second initialisation when the logger already reports that it is running.
        if (NeloLogger.isRunning()) {
            return;
        }

        SafeAsyncTaskEx task = new SafeAsyncTaskEx(new TaskCallback() {
            String projectName;
            String deviceId;
            String cachedId;

            @Override
            public boolean executeExceptionSafely() throws Exception {
                // Only ordinals 0 and 1 set a project name; any other region leaves projectName
                // null for init.
                switch (AppConfig.region.ordinal()) {
                    case 0:
                        projectName = "YOUR_LOG_PROJECT_CN";
                        break;
                    case 1:
                        projectName = "YOUR_LOG_PROJECT";
                        break;
                }

                deviceId = DeviceUtils.getDeviceId(application, null);
                cachedId = FileCache.getCachedId();

                return true;
            }

            @Override
            public void onResult(boolean aBoolean, Exception e) {

                // The flag and the exception are not checked, so init runs even when the
                // collection step failed, using whatever fields had been set.
                NeloLogger.init(application, "log-collector.example", new LogOptions(),
                        projectName, deviceId, cachedId);
            }
        });

        task.execute();
    }

}
