// Stand-in for the socket library's client.
package unnamed;

public class SocketClient {
    public ClientState state = new ClientState();
    public String name;
}
