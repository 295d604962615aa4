// Stand-in for the media session's service context.
package unnamed;

public class ServiceContext {
    public EventCollector collector;
}
