package unnamed;

import android.location.Geocoder;

public final class GeocoderCompat {
    private GeocoderCompat() {
    }

    // Asks for one address near the point; API 33 and above.
    public static void getFromLocation(Geocoder geocoder, double latitude, double longitude, GeocodeListenerAdapter listener) {
        geocoder.getFromLocation(latitude, longitude, 1, listener);
    }
}
