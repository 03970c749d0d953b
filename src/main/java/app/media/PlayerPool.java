/*
 * Shared player pool state, held in thread-safe collections: an idle queue capped at
 * maxIdlePlayers (1 up to Android O, 2 later) and an active list.
 */
package app.media;

import android.os.Build;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PlayerPool {
    public static volatile PlayerPool instance;
    public final ConcurrentLinkedQueue idlePlayers = new ConcurrentLinkedQueue();
    public final int maxIdlePlayers = (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O ? 1 : 2);
    public final CopyOnWriteArrayList activePlayers = new CopyOnWriteArrayList();
}
