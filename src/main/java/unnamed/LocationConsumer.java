/*
 * Adapts a Consumer to a LocationCallback by casting each accepted object to Location and passing
 * it to onResult.
 */
package unnamed;

import android.location.Location;

import java.util.function.Consumer;

public final class LocationConsumer implements Consumer {
    public LocationConsumer(LocationCallback locationCallback, int locationEvent) {
        this.kind = locationEvent;
        this.callback = locationCallback;
    }
    public final int kind;
    public final LocationCallback callback;
    @Override
    public final void accept(Object obj) {
        // Every kind value reaches this same branch, and a non-Location argument throws
        // ClassCastException at the cast.
        switch (kind) {
            case 0:
            default:
                LocationCallback c = callback;
                Location l = (Location) obj;
                c.onResult(l);
                return;
        }
    }
}
