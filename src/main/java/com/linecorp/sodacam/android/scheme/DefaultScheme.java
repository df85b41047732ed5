/*
 * Fallback scheme that fromHost returns for any host other than "go" or "album", including a null
 * host. It opens the camera's plain launch intent and disregards the URI and the force-load flag.
 */
package com.linecorp.sodacam.android.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.linecorp.sodacam.android.camera.CameraActivity;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultScheme extends SchemeType {
    public static final DefaultScheme INSTANCE = new DefaultScheme();

    private DefaultScheme() {
        super("", null);
    }

    @Override
    @NotNull
    public Intent buildIntent(@NotNull Context context, @NotNull Uri schemeUri, boolean needToForceLoadDb) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(schemeUri, "schemeUri");
        Intent intent = CameraActivity.createLaunchIntent(context);
        // Throws if createLaunchIntent returned null, so the non-null promise of buildIntent
        // holds.
        Intrinsics.checkExpressionValueIsNotNull((Object) intent, "CameraActivity.buildIntent(context)");
        return intent;
    }
}
