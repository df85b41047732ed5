/*
 * Returns the SIM card's country ISO code and caches it for the process. Calls are serialized on
 * the class lock, and the first one queries TelephonyManager through the application context. A
 * null code, a missing service or any exception stores an empty string. That string is then
 * returned on every later call without querying again.
 */
package com.linecorp.sodacam.android.infra.model;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.linecorp.sodacam.android.SodaApplication;

@SuppressWarnings({"all"})
public class SimUtils {

    private static String simCountry;

    public static String getSimCountry() {
        synchronized(SimUtils.class) {

            if(null != simCountry) {
                return simCountry;
            }

            try {
                TelephonyManager telMgr = (TelephonyManager) SodaApplication.getAppContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);

                if(null != telMgr) {
                    simCountry = telMgr.getSimCountryIso();
                    if(null == simCountry) {
                        simCountry = "";
                    }
                    return simCountry;
                }

            } catch(Exception e) {
                // fall back to an empty country
            }

            simCountry = "";
            return simCountry;
        }
    }
}
