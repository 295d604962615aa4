// Stand-in for the shared-preferences plugin's SharedPreferences backend.
package unnamed;

import android.content.SharedPreferences;

import kotlin.coroutines.Continuation;

public class PreferenceStore {
    public final SharedPreferences preferences;

    public PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /** Reads every stored value at once; it never suspends. */
    public static Object collect(PreferenceStore store, Object allowList, Continuation continuation) {
        return store.getPreferences().getAll();
    }
}
