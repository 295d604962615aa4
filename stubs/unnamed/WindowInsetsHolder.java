// Stand-in for the window-insets helper's holder of the view that gets the padding.
package unnamed;

public class WindowInsetsHolder {
}
