// Stand-in for the window-insets helper's holder role that carries the padded view.
package unnamed;

import android.view.View;

public class ViewHolder extends WindowInsetsHolder {
    public View view;
}
