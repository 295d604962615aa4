// Stand-in for the Flutter embedding's accessibility delegate callback.
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public interface AccessibilityCallback {
    void onAccessibilityInfo(AccessibilityNodeInfo node, AccessibilityEventInfo eventInfo);
}
