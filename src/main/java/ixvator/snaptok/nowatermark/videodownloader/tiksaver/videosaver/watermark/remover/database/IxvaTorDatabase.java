package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.database;

import room.RoomDatabase;
import app.norvoza.NorvoZaDao;

public abstract class IxvaTorDatabase extends RoomDatabase {

    public static IxvaTorDatabase instance;

    /**
     * IxvaTorDatabase_Impl returns one lazily created DAO per database.
     */
    public abstract NorvoZaDao norvoZaDao();

}
