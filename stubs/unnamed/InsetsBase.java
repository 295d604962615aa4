// Stand-in for androidx's WindowInsetsCompat.Impl (the insets implementation base).
package unnamed;

public class InsetsBase {
    public final WindowInsetsCompat host;

    public InsetsBase(WindowInsetsCompat host) {
        this.host = host;
    }

    public InsetValues getSystemInsets() {
        return InsetValues.of(0, 0, 0, 0);
    }

    public InsetValues getStableInsets() {
        return InsetValues.of(0, 0, 0, 0);
    }

    public WindowInsetsCompat consumeStableInsets() {
        return host;
    }

    public WindowInsetsCompat consumeSystemWindowInsets() {
        return host;
    }

    public boolean isConsumed() {
        return false;
    }

    public void setStableInsets(InsetValues stableInsets) {
    }
}
