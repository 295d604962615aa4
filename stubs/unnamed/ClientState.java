// Stand-in for the socket library's client state.
package unnamed;

public class ClientState {
    public PortRegistry registry = new PortRegistry();
    public boolean attached;

    public void update() {
    }
}
