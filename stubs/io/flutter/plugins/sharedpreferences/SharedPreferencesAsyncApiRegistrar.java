// Stand-in for the shared_preferences plugin's async API.
package io.flutter.plugins.sharedpreferences;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public class SharedPreferencesAsyncApiRegistrar {
    public Object setBool(String key, boolean value, Object options, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
