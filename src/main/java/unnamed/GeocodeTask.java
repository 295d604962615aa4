/*
 * Runs one reverse geocoding lookup, blocking its thread, then reports exactly once to the
 * callback with the geocoder's answer (at most one address) or null.
 */
package unnamed;

import android.location.Geocoder;

/** The blocking reverse lookup before API 33, run on the resolver's executor. */
public final class GeocodeTask implements Runnable {
    public final LocationCallback callback;
    public final Geocoder geocoder;
    public final double latitude;
    public final double longitude;

    public GeocodeTask(LocationCallback callback, Geocoder geocoder, double latitude, double longitude) {
        this.callback = callback;
        this.geocoder = geocoder;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final void run() {
        Object results;
        try {
            results = this.geocoder.getFromLocation(this.latitude, this.longitude, 1);
        } catch (Exception e) {
            results = null;
        }
        this.callback.onResult(results);
    }
}
