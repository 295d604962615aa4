// Stand-in for the scoring function a score comparator sorts by.
package unnamed;

public interface Scorer {
    int score(Object item);
}
