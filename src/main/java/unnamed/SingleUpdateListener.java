package unnamed;

import android.location.Location;
import android.location.LocationListener;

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
}
