// Stand-in for kotlinx.coroutines' NodeList (a job's list of handlers).
package unnamed;

public class HandlerList extends LinkedNode {
}
