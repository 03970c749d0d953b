/*
 * Declares the Room database that exposes the NorvoZa DAO and hands out one shared instance. The
 * volatile instance field is filled lazily with double-checked locking, so concurrent first
 * callers still get a single database named snap_tik.
 */
package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import app.norvoza.NorvoZaDao;

public abstract class IxvaTorDatabase extends RoomDatabase {

    public static volatile IxvaTorDatabase instance;

    /**
     * IxvaTorDatabase_Impl returns one lazily created DAO per database.
     */
    public abstract NorvoZaDao norvoZaDao();

    /**
     * The shared database, built once from the application context.
     */
    public static IxvaTorDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (IxvaTorDatabase.class) {
                if (instance == null) {
                    // The application context keeps the shared database from holding the caller's
                    // context, and Room finds the concrete subclass IxvaTorDatabase_Impl through
                    // its name-suffix convention.
                    instance = Room.databaseBuilder(context.getApplicationContext(), IxvaTorDatabase.class, "snap_tik").build();
                }
            }
        }
        return instance;
    }

}
