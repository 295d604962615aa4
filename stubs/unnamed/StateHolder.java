// Stand-in for a UI library's view state that StateApplier pushes into a view.
package unnamed;

public class StateHolder {
    public boolean enabled;
    public boolean selected;
    public String text;
    public TextColor color;
    public TextCounter count;
    public Object priority;
    public TextCode code;
    public StateDetail detail;
    public DisplaySize size;

    public DisplaySize getSize() {
        return size;
    }
}
