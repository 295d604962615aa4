// Stand-in for the media player's shared bandwidth meter: it keeps its initial estimates.
package unnamed;

import android.content.Context;

import java.util.Map;

public final class SharedMeter {
    public static final ValueTable defaults = new ValueTable();
    public static SharedMeter instance;

    public final Context context;
    public final Map<Integer, Long> initialEstimates;

    public SharedMeter(Context context, Map<Integer, Long> initialEstimates) {
        this.context = context;
        this.initialEstimates = initialEstimates;
    }
}
