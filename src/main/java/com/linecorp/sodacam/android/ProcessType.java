/*
 * Tells which of the app's processes the current code runs in, by matching the running process
 * name against the package name and each type's suffix. resolve finds the name for the current
 * pid; the bare package name means MAIN, a known suffix after it picks that type, and anything
 * else is ETC.
 */
package com.linecorp.sodacam.android;

import android.app.ActivityManager;
import android.content.Context;

public enum ProcessType {
    MAIN(true, ""),
    FOR_PUSH(false, ":pushservice"),

    ETC(false, "");

    String processSuffix;

    ProcessType(boolean mainName, String processSuffix) {
        this.processSuffix = processSuffix;
    }

    public boolean isMain() {
        return this == MAIN;
    }

    public static ProcessType resolve(Context context) {
        int pid = android.os.Process.myPid();
        // If no running process has this pid, the name stays empty and resolution ends at ETC.
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }

        String packageName = context.getPackageName();
        if (processName.equals(packageName)) {
            return MAIN;
        }

        // packageName:pushservice 형태
        if (processName.contains(packageName)) {
            // The part after the package name is the suffix, e.g. "<package>:pushservice" yields
            // ":pushservice" and so FOR_PUSH.
            String suffix = processName.substring(packageName.length());

            for (ProcessType type : ProcessType.values()) {
                if (type.processSuffix.equals(suffix)) {
                    return type;
                }
            }
        }

        return ETC;
    }

}
