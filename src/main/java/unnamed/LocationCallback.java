package unnamed;

import android.location.Location;
import android.os.CancellationSignal;

import java.util.List;

/**
 * Kind 1 takes one provider's fix (first: the provider, second: its cancellation signal); the
 * first usable fix ends the request, and when every provider has answered without one the
 * request ends with the last usable cached fix, or null. Kind 2 takes the geocoder's answer
 * (first: the pending result, second: the fix) and hands it to BackgroundTask kind 3 on the main
 * thread.
 */
public final class LocationCallback {
    public final LocationResolver resolver;
    public final Object first;
    public final Object second;
    public final int kind;

    public LocationCallback(LocationResolver resolver, Object first, Object second, int kind) {
        this.resolver = resolver;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    public final void onResult(Object value) {
        LocationResolver resolver = this.resolver;
        if (this.kind == 2) {
            resolver.handler.post(new BackgroundTask(resolver, this.first, this.second, (List) value, 3));
            return;
        }
        String provider = (String) this.first;
        CancellationSignal signal = (CancellationSignal) this.second;
        // A provider whose signal is gone belongs to a request that has already ended.
        if (resolver.pendingSignals.get(provider) != signal) {
            return;
        }
        resolver.pendingSignals.remove(provider);
        Location location = (Location) value;
        if (LocationResolver.isUsable(location)) {
            resolver.finishResolution(location, "fix_" + provider);
        } else if (resolver.pendingSignals.isEmpty()) {
            resolver.finishResolution(resolver.lastLocation, "no_fix");
        }
    }
}
