package com.alchera.utils;

import android.content.Context;

/**
 * Stand-in for the Alchera 3D face-fitting SDK (closed, not served here; the SDK ships its set-up
 * call under the obfuscated name a). There is no engine, so it does nothing.
 */
public class FaceModelFitting {

    public static void a(Context context) {
    }
}
