// Stand-in for the payment SDK's web panel session.
package unnamed;

public class PanelSession implements PanelCallback {
    public void onPrimaryAction() {
    }
}
