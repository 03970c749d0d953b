/*
 * Describes a closed int range with step 1 whose equality, hash and emptiness treat every range
 * with first > last as the same empty value.
 */
package app.range;

import kotlin.ranges.IntProgression;

public final class IntRange extends IntProgression {

	/**
	 * 1..0 has first > last, so it is empty.
	 */
	public static final IntRange EMPTY = new IntRange(1, 0);

	@Override
	public final boolean equals(Object o) {

		if (!(o instanceof IntRange)) return false;
		else {
			// The bounds are compared only when at least one side is non-empty, so 1..0 equals
			// 5..2.
			if (!isEmpty() || !((IntRange)o).isEmpty()) {
				IntProgression other = (IntRange)o;
				
				int first = other.getFirst();
				if (getFirst() != first) return false;
				else {
					int last = other.getLast();
					if (getLast() != last) return false;
				}
			}

			return true;
		}
	}

	public IntRange(int start, int endInclusive) {
		super(start, endInclusive, 1);
	}

	@Override
	public final int hashCode() {
		// Every empty range hashes to -1, matching equals, which treats them all as equal.
		return isEmpty() ? -1 : getFirst() * 31 + getLast(); 
	}

	@Override
	public final boolean isEmpty() {
		return getFirst() > getLast();
	}

	@Override
	public final String toString() {
		return getFirst() + ".." + getLast();
	}
}
