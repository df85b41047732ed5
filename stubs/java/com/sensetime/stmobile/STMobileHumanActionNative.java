package com.sensetime.stmobile;

/**
 * Stand-in for the SenseTime human-action tracker handle (closed native SDK, not served here).
 * There is no native tracker, so the handle is 0 and the Kuru engine (also not loaded) gets 0.
 */
public class STMobileHumanActionNative {

    public long getHandle() {
        return 0;
    }

    public void reset() {
    }
}
