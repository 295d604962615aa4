package unnamed;

import android.view.WindowInsets;

/**
 * Adds nothing; passes the compat wrapper and platform insets straight to WindowInsetsImpl20.
 */
public class InsetsHolder extends WindowInsetsImpl20 {

    public InsetsHolder(
            WindowInsetsCompat compat,
            WindowInsets platformInsets
    ) {
        super(compat, platformInsets);
    }
}
