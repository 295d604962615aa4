package unnamed;

import java.util.Collections;
import java.util.Set;

public final class SharedState {
    // The name resolver that NetworkQueryCallable loads once.
    public static NameResolver resolver;
    public static boolean resolverLoaded;

    private SharedState() {
    }

    public static Set setOf(Object element) {
        return Collections.singleton(element);
    }
}
