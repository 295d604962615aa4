// Stand-in for the Flutter engine's controller and channel holders, told apart by kind.
package unnamed;

public class Holder {
    public final Object target;
    public final int kind;
    public Object owner;

    public Holder(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
