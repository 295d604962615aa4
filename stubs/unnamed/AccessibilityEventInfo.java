// Stand-in for the Flutter embedding's semantics node info handed to the accessibility callback.
package unnamed;

public class AccessibilityEventInfo {
}
