/*
 * Turns a link URI into a SchemeType and launches the Intent that type builds. resolveScheme
 * accepts only the region's scheme prefix or that prefix plus "b". processScheme either starts the
 * activity at once or, for camera callers, posts the start to run 500 ms later.
 */
package com.linecorp.sodacam.android.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.linecorp.sodacam.android.infra.config.FeatureFlag;

import unnamed.Logger;
import unnamed.LoggerHolder;

public class SchemeDispatcher {

    private static final Logger LOG = LoggerHolder.SCHEME;

    public static SchemeType resolveScheme(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if( SchemeType.Companion.matchesScheme(scheme))
        {
            return SchemeType.Companion.fromHost(host);
        }
        return null;
    }

    /**
     * Scheme에 대한 Intent를 생성해 Activity를 시작한다.
     */

    private static boolean runScheme(Context context, Uri uri, SchemeType schemeType, boolean fromCamera, boolean needToForceLoadListDb) {
        if (FeatureFlag.getEnabled()) {
            String uriStr = uri != null ? uri.toString() : "";
            LOG.debug(String.format("SchemeDispatcher.runScheme (%s, %s)", uriStr, schemeType));
        }
        Intent intent = schemeType.buildIntent( context, uri, needToForceLoadListDb );
        if (fromCamera) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // FORWARD_RESULT passes any result request aimed at the starting activity on to the new
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

        context.startActivity(intent);
        return false;
    }

    public static boolean processScheme(final Context context, SchemeType schemeType, final Uri uri, boolean fromCamera, boolean needToForceLoadListDb) {
        try {
            if (FeatureFlag.getEnabled()) {
                String uriStr = uri != null ? uri.toString() : "";
                LOG.debug(String.format("SchemeDispatcher.process (%s, %s, %s)", schemeType, uriStr, fromCamera));
            }
            if (fromCamera) {
                // new Handler() binds to the calling thread's Looper, and the caller gets false
                // immediately. An exception raised when the runnable later runs falls outside this
                // try.
                new Handler().postDelayed(() -> runScheme(context, uri, schemeType, fromCamera, needToForceLoadListDb), 500L);
            } else {
                return runScheme(context, uri, schemeType, false, needToForceLoadListDb);
            }
        } catch (Exception ex) {
            if (FeatureFlag.getEnabled()) {
                LOG.debug("SchemeDispatcher.process error - ", ex);
            }
        }
        return false;
    }
}
