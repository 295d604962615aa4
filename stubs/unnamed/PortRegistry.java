// Stand-in for the socket library's port registry.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class PortRegistry {
    public final Ports ports = new Ports();

    public static class Ports {
        public final Map<Integer, Object> entries = new HashMap<>();
    }
}
