// Stand-in for the socket library's bound socket.
package unnamed;

public class BoundSocket {
    public SocketAttachment attachment;
    public int localPort;

    public SocketAttachment getAttachment() {
        return attachment;
    }

    public int getLocalPort() {
        return localPort;
    }
}
