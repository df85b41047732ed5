/*
 * Scheme for the "go" host. Its buildIntent hands the URI's query string, the host and the
 * force-load flag to CameraActivity as extras. When the URI has no query part, it falls back to a
 * plain camera launch.
 */
package com.linecorp.sodacam.android.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.linecorp.sodacam.android.camera.CameraActivity;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class GoScheme extends SchemeType {
    public static final GoScheme INSTANCE = new GoScheme();

    private GoScheme() {
        super("go", null);
    }

    @Override
    @NotNull
    public Intent buildIntent(@NotNull Context context, @NotNull Uri schemeUri, boolean needToForceLoadDb) {
        Intent intent;
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(schemeUri, "schemeUri");
        try {
            String uriString = schemeUri.toString();
            Intrinsics.checkExpressionValueIsNotNull((Object) uriString, "schemeUri.toString()");
            String queryString = (String) StringsKt.split(uriString, new String[]{"?"}, false, 0).get(1);

            intent = new Intent(context, CameraActivity.class);
            intent.putExtra("keyRequestContentsApi", false);
            intent.putExtra("keySchemeParam", queryString);
            intent.putExtra("keySchemeType", GoScheme.INSTANCE.getHost());
            intent.putExtra("keySchemeForceLoadListDb", needToForceLoadDb);
            // CLEAR_TOP together with SINGLE_TOP reuses a running CameraActivity: it clears the
            // activities above it and delivers this intent to its onNewIntent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } catch (Exception unused) {
            intent = CameraActivity.createLaunchIntent(context);
            Intrinsics.checkExpressionValueIsNotNull((Object) intent, "CameraActivity.buildIntent(context)");
        }
        return intent;
    }
}
