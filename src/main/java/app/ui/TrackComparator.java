package app.ui;

import java.util.Comparator;

public final class TrackComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        com.google.android.exoplayer2.ui.c_2.b_2 firstTrack = (com.google.android.exoplayer2.ui.c_2.b_2) first;
        com.google.android.exoplayer2.ui.c_2.b_2 secondTrack = (com.google.android.exoplayer2.ui.c_2.b_2) second;
        // Orders by b descending (the operands are swapped), then by c and d ascending. c and d
        // must be non-null.
        int result = Integer.compare(secondTrack.b, firstTrack.b);

        if (result == 0) {
            result = firstTrack.c.compareTo(secondTrack.c);
            if (result == 0) {
                result = firstTrack.d.compareTo(secondTrack.d);
            }
        }

        return result;
    }
}
