// Stand-in for the payment SDK's web panel listener.
package unnamed;

public interface PanelCallback {
}
