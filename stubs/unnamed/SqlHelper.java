// Stand-in for the device-identifier SDK's database helper.
package unnamed;

import android.content.Context;

public class SqlHelper {
    public Context context;
}
