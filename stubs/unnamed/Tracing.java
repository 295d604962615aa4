// Stand-in for the Flutter embedding's TraceSection.
package unnamed;

import android.os.Trace;

public final class Tracing {
    public static void begin(String name) {
        // Platform trace section names are limited to 127 characters.
        Trace.beginSection(name.length() > 127 ? name.substring(0, 127) : name);
    }
}
