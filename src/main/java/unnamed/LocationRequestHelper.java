package unnamed;

import android.location.LocationRequest;

/** Builds the API 31 request for one current fix: balanced power, bounded by the 30 s timeout. */
public final class LocationRequestHelper {
    private LocationRequestHelper() {
    }

    // Nothing has to be set up before the builder on this platform.
    public static void prepare() {
    }

    public static LocationRequest.Builder createBuilder() {
        return new LocationRequest.Builder(0L);
    }

    public static LocationRequest.Builder configureQuality(LocationRequest.Builder builder) {
        return builder.setQuality(LocationRequest.QUALITY_BALANCED_POWER_ACCURACY);
    }

    public static LocationRequest.Builder configureDuration(LocationRequest.Builder builder) {
        return builder.setDurationMillis(30000L);
    }
}
