// Stand-in for the locals a library's suspend call frame keeps across suspension.
package unnamed;

public final class SavedState {
}
