package unnamed;

import android.location.Address;
import android.location.Geocoder;

import java.util.List;

/** Hands the API 33 geocoder's answer to the callback; an error counts as no result. */
public final class GeocodeListenerAdapter implements Geocoder.GeocodeListener {
    public final LocationCallback callback;

    public GeocodeListenerAdapter(LocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onGeocode(List<Address> addresses) {
        this.callback.onResult(addresses);
    }

    @Override
    public final void onError(String errorMessage) {
        this.callback.onResult(null);
    }
}
