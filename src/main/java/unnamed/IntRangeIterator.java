package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks a range upward; more stays true while a value is left. */
public final class IntRangeIterator implements Iterator<Integer> {
    public final int last;
    public int next;
    public boolean more;

    public IntRangeIterator(int first, int last) {
        this.last = last;
        this.next = first;
        this.more = first <= last;
    }

    public int nextInt() {
        if (!more) {
            throw new NoSuchElementException();
        }
        int value = next;
        if (value == last) {
            more = false;
        } else {
            next = value + 1;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return more;
    }

    @Override
    public Integer next() {
        return nextInt();
    }
}
