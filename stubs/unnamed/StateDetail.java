// Stand-in for the extra part of a UI library's view state.
package unnamed;

public class StateDetail {
    public Object payload;
}
