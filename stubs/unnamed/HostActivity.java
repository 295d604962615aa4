// Stand-in for the Flutter embedding's activity that an engine is attached to.
package unnamed;

import android.app.Activity;

public class HostActivity extends Activity {
}
