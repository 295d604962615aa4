// Stand-in for androidx's WindowInsetsControllerCompat.Impl (system bar appearance).
package unnamed;

public class WindowInsetsControllerImpl {
    public void setLightStatusBar(boolean enabled) {
    }

    public void setLightNavigationBar(boolean enabled) {
    }
}
