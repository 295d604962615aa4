/*
 * BaseListener subclass whose inset-change callback does nothing.
 */
package unnamed;

public class DefaultListener extends BaseListener {

    @Override
    public void onInsetsChanged(WindowInsetsCompat insets) {
    }
}
