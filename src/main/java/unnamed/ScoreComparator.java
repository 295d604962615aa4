/*
 * Orders items by descending score: compare returns score(t2) - score(t1), so scores 5 and 3 give
 * 3 - 5 = -2, and the 5 sorts first.
 */
package unnamed;

import java.util.Comparator;

public final class ScoreComparator implements Comparator {
    public final Scorer scorer;

    public ScoreComparator(Scorer scorer) {
        this.scorer = scorer;
    }

    @Override
    public final int compare(Object t1, Object t2) {
        return this.scorer.score(t2) - this.scorer.score(t1);
    }
}
