/*
 * Adapts one existing Iterator into a Kotlin Sequence; each iterator() call returns that same
 * instance.
 */
package app.collections;

import kotlin.sequences.Sequence;

import java.util.Iterator;

public final class IteratorSequence implements Sequence {
    public final Iterator iterator;

    public IteratorSequence(Iterator it) {
        this.iterator = it;
    }

    @Override
    public final Iterator iterator() {
        return this.iterator;
    }
}
