// Stand-in for kotlinx.coroutines' DeferredCoroutine.
package unnamed;

public class AwaitableJob extends JobScope {
}
