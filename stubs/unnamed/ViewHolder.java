// Stand-in for the window-insets helper's holder role that carries the padded view.
package unnamed;

public class ViewHolder extends WindowInsetsHolder {
    public Object view;
}
