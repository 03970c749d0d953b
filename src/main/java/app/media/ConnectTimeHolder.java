package app.media;

import android.content.Context;

public final class ConnectTimeHolder {
    public static final nb.e lazyConnectTime;

    // Reads the stored first connect time, storing the current time when none is saved yet
    public final static class ConnectTimeProvider extends wb.g_2 implements vb.a_2 {
        public static final ConnectTimeProvider instance = new ConnectTimeProvider();

        @Override
        public final Object c() {
            long j = b1.c_2.m(AppContextHolder.getContext()).getLong("last_connect_time", -1L);
            // -1 marks that nothing is stored yet. The first call stores one timestamp but returns
            // a second reading, which may be a few milliseconds later.
            if (j == -1L) {
                Context context = AppContextHolder.getContext();
                long currentTimeMillis = System.currentTimeMillis();
                b1.c_2.m(context).edit().putLong("last_connect_time", currentTimeMillis).apply();
                j = System.currentTimeMillis();
            }
            return j;
        }

        public ConnectTimeProvider() {
            super(0);
        }
    }

    static {
        ConnectTimeProvider connectTimeProvider = ConnectTimeProvider.instance;
        lazyConnectTime = new nb.e(connectTimeProvider);
    }

}
