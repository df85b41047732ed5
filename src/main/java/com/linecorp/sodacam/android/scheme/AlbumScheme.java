/*
 * Singleton scheme for the "album" host. SchemeDispatcher reaches it through
 * SchemeType.Companion.fromHost. Its buildIntent opens CameraActivity tagged with that host and
 * ignores both the URI contents and the force-load flag.
 */
package com.linecorp.sodacam.android.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.linecorp.sodacam.android.camera.CameraActivity;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class AlbumScheme extends SchemeType {
    public static final AlbumScheme INSTANCE = new AlbumScheme();

    private AlbumScheme() {
        super("album", null);
    }

    @Override
    @NotNull
    public Intent buildIntent(@NotNull Context context, @NotNull Uri schemeUri, boolean needToForceLoadDb) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(schemeUri, "schemeUri");
        Intent intent = new Intent(context, CameraActivity.class);
        // Only the host string travels in the extra, so no query part of the URI is passed on.
        intent.putExtra("keySchemeType", AlbumScheme.INSTANCE.getHost());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}
