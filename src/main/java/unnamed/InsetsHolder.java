package unnamed;

import android.view.WindowInsets;

/**
 * Adds nothing; passes the compat wrapper and platform insets straight to InsetsImpl.
 */
public class InsetsHolder extends InsetsImpl {

    public InsetsHolder(
            InsetsCompat compat,
            WindowInsets platformInsets
    ) {
        super(compat, platformInsets);
    }
}
