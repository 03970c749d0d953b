package app.collections;

import app.collections.b_2;

import cc.j_2;

import java.util.Iterator;

import app.function.l_2;

public final class MappingSequence<T, R> implements b_2<R> {
    public final b_2<T> source;
    public final l_2<T, R> transform;

    /**
     * The casts require sequence to be a b_2 and function an l_2. Either mismatch throws
     * ClassCastException here.
     */
    public MappingSequence(cc.a_2 sequence, j_2 function) {
        this.source = (b_2<T>) sequence;
        this.transform = (l_2<T, R>) function;
    }

    @Override
    public final Iterator<R> iterator() {
        return new Iterator<R>() {
            // Each iterator() call opens a fresh source iterator, so the transform runs lazily,
            // once per next(), and again on every traversal.
            public final Iterator<T> sourceIterator = source.iterator();

            @Override
            public final R next() {
                return transform.b(sourceIterator.next());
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
