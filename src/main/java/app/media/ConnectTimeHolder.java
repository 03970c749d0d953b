/*
 * Exposes a first-connect timestamp in milliseconds, kept in default shared preferences under
 * last_connect_time. lazyConnectTime computes it on first access and then keeps the result for the
 * life of the process.
 */
package app.media;

import android.content.Context;
import android.preference.PreferenceManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConnectTimeHolder {
    public static final Lazy lazyConnectTime;

    // Reads the stored first connect time, storing the current time when none is saved yet
    public final static class ConnectTimeProvider extends Lambda implements Function0 {
        public static final ConnectTimeProvider instance = new ConnectTimeProvider();

        @Override
        public final Object invoke() {
            long connectTime = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext()).getLong("last_connect_time", -1L);
            // -1 marks a missing entry. On first run the current time is stored through apply(),
            // which writes in the background.
            if (connectTime == -1L) {
                Context context = AppContextHolder.getContext();
                long currentTimeMillis = System.currentTimeMillis();
                PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("last_connect_time", currentTimeMillis).apply();
                connectTime = System.currentTimeMillis();
            }
            // Boxed into a Long, since invoke must return Object.
            return connectTime;
        }

        public ConnectTimeProvider() {
            super(0);
        }
    }

    static {
        ConnectTimeProvider connectTimeProvider = ConnectTimeProvider.instance;
        lazyConnectTime = LazyKt.lazy(connectTimeProvider);
    }

}
