// Stand-in for the window-insets helper's insets-change listener base.
package unnamed;

public abstract class BaseListener {
    public abstract void onInsetsChanged(WindowInsetsCompat insets);
}
