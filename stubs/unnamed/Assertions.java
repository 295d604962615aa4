// Stand-in for androidx's WindowInsetsControllerCompat.Impl (system bar appearance).
package unnamed;

public class Assertions {
    public void setLightStatusBar(boolean enabled) {
    }

    public void setImmersive(boolean enabled) {
    }
}
