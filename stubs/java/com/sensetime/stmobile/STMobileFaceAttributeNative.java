package com.sensetime.stmobile;

/**
 * Stand-in for the SenseTime face-attribute handle (closed native SDK, not served here): handle 0.
 */
public class STMobileFaceAttributeNative {

    public long getHandle() {
        return 0;
    }
}
