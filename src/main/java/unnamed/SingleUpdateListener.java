package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/** The network provider's single update before API 30; it ends the request either way. */
public final class SingleUpdateListener implements LocationListener {
    public final LocationResolver resolver;

    public SingleUpdateListener(LocationResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public final void onLocationChanged(Location location) {
        LocationResolver resolver = this.resolver;
        if (resolver.pendingListeners.get("network") != this) {
            return;
        }
        resolver.pendingListeners.remove("network");
        if (LocationResolver.isUsable(location)) {
            resolver.finishResolution(location, "fix_network");
        } else {
            resolver.finishResolution(resolver.lastLocation, "no_fix");
        }
    }

    // Abstract before API 30, the only levels that use this listener; the timeout still ends the request.
    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }
}
