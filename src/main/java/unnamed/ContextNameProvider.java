/*
 * Supplies a name string derived from an Android Context.
 */
package unnamed;

import android.content.Context;

public interface ContextNameProvider {
    String resolveName(Context context);
}
