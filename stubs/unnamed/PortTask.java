// Stand-in for the socket library's port task.
package unnamed;

public class PortTask {
    public Owner owner = new Owner();

    public static class Owner {
        public Object client;
    }
}
