// Stand-in for androidx's Lifecycle of the activity an engine is attached to.
package unnamed;

public abstract class ActivityLifecycle {
}
