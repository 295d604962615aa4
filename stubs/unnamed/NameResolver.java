// Stand-in for the device-identifier SDK's name lookup.
package unnamed;

import android.content.Context;

public interface NameResolver {
    String resolveName(Context context) throws Exception;
}
