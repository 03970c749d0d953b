/*
 * Presents another Sequence transformed element by element, lazily. Each iterator() call opens a
 * fresh source iterator and applies transform inside every next(), so nothing is computed until
 * elements are pulled.
 */
package app.collections;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

import java.util.Iterator;

public final class MappingSequence<T, R> implements Sequence<R> {
    public final Sequence<T> source;
    public final Function1<T, R> transform;

    /**
     * The casts require sequence to be a Sequence and function a Function1. Either mismatch throws
     * ClassCastException here.
     */
    public MappingSequence(Sequence sequence, Function1 function) {
        this.source = (Sequence<T>) sequence;
        this.transform = (Function1<T, R>) function;
    }

    @Override
    public final Iterator<R> iterator() {
        return new Iterator<R>() {
            // Created once per returned iterator, so separate iterators over this sequence advance
            // independently.
            public final Iterator<T> sourceIterator = source.iterator();

            @Override
            public final R next() {
                // Exhaustion errors from the source and exceptions from transform reach the caller
                // unchanged.
                return transform.invoke(sourceIterator.next());
            }

            @Override
            public final boolean hasNext() {
                return sourceIterator.hasNext();
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
