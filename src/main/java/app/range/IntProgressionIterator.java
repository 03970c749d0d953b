/*
 * Walks an int sequence from first toward last by step, keeping the cursor in next and the end
 * flag in hasMore between hasNext and nextInt calls.
 */
package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    public final int step;
    public final int last;
    public boolean hasMore;
    public int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        boolean notEmpty = true;
        // A positive step is empty when first > last, and any other step when first < last; for
        // example 5, 3, 1 yields nothing.
        if (step > 0 ? first > last : first < last) notEmpty = false;
        hasMore = notEmpty;
        next = !notEmpty ? last : first;
    }

    @Override
    public final boolean hasNext() {
        return hasMore;
    }

    @Override
    public final int nextInt() {
        int next = this.next;
        // Reaching last clears hasMore, so 1, 3, 1 yields 1, 2, 3 and a fourth call throws.
        if (next == last) {
            if (!hasMore) throw new NoSuchElementException();
            hasMore = false;
        } else {
            this.next = step + next;
        }
        return next;
    }
}
