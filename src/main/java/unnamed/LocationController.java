/*
 * Supplies a device location by combining the Google Play services fused provider with a one-shot
 * LocationManager request. start() connects the API client and asks for a single fine, low-power
 * fix, delivered to the shared listener, which stores it in lastLocation. If that setup throws,
 * the last known GPS or network fix is stored instead. getLocation() prefers the fused client's
 * last location and falls back to lastLocation. start() and stop() act only when
 * androidx.core.app.b.h() returns true.
 */
package unnamed;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

public class LocationController
        implements
        com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {
    private final GoogleApiClient googleApiClient;
    /**
     * Latest fix from the one-shot listener or from the fallback in start(); stays null when
     * neither produced one.
     */
    private Location lastLocation;
    private LocationManager locationManager;
    private static final Logger logger = LoggerHolder.LOCATION;

    public LocationController(final Context context) {
        this.googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void stop() {
        // Undoes start(): disconnects the fused client and removes the listener so no later fix is
        // delivered.
        if (androidx.core.app.b.h()) {
            this.googleApiClient.disconnect();
            this.locationManager.removeUpdates(locationListener);
        }
    }

    public Location getLocation() {
        // The fused client answers only once connected; without Play services it never is.
        Location l = googleApiClient.isConnected() ? LocationServices.FusedLocationApi.getLastLocation(googleApiClient) : null;
        if (l != null) return l;
        if (lastLocation != null) return lastLocation;
        logger.error("locationController can not find location");
        return null;
    }

    @Override
    public void onConnected(Bundle bundle) {
        logger.debug("connected");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        logger.debug("failed");
    }

    @Override
    public void onConnectionSuspended(int i) {
        logger.debug("suspended");
    }

    public void start() {
        try {
            if (androidx.core.app.b.h()) {
                this.googleApiClient.connect();
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                criteria.setPowerRequirement(Criteria.POWER_LOW);
                // Connection and the single update both complete asynchronously, so getLocation
                // may still return null right after start; the fix is delivered on this thread's
                // looper.
                locationManager.requestSingleUpdate(criteria, locationListener, Looper.myLooper());
            }
        } catch (Exception e) {
            logger.error(e);
            // Fallback when setup throws: the GPS last known fix is taken first, then replaced by
            // the network fix only if that one is non-null; the GPS result itself may be null.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                lastLocation = locationManager.getLastKnownLocation(
                        LocationManager.GPS_PROVIDER);
            }
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                Location networkLocation = locationManager.getLastKnownLocation(
                        LocationManager.NETWORK_PROVIDER);
                if (networkLocation != null) lastLocation = networkLocation;
            }
        }
    }

    /**
     * Only onLocationChanged has an effect, overwriting lastLocation; the status and provider
     * callbacks are ignored.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location newLocation) {
            lastLocation = newLocation;
            if (lastLocation != null)
                logger.info("locationController onLocationChanged:" + lastLocation.toString());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };
}
