// Stand-in for the device-identifier SDK's result callback.
package unnamed;

public interface Callback {
}
