/*
 * Implements the Room database for schema version 1 around the single NorvoZa table.
 * createOpenHelper builds a RoomOpenHelper whose delegate creates, drops, opens, migrates and
 * validates that table as SQLite opens the file. onOpen stores the database and starts
 * invalidation tracking before the registered callbacks run. The same class clears the table
 * inside a transaction, declares that it needs no type converters or auto-migrations, and lazily
 * creates one NorvoZaDaoImpl that all callers share.
 */
package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.database;

import android.content.Context;

import app.norvoza.NorvoZaDao;
import app.norvoza.NorvoZaDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Database implementation for schema version 1, holding the single NorvoZa table.
 */
final public class IxvaTorDatabase_Impl extends IxvaTorDatabase {
    /**
     * Set on the first norvoZaDao() call; volatile so the unsynchronized null check sees a fully
     * built DAO.
     */
    public volatile NorvoZaDaoImpl _norvoZaDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) carries the schema version, and the two hash strings after the delegate are
        // the expected identity hash and the legacy hash, which RoomOpenHelper checks against
        // room_master_table when opening.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public final void createAllTables(SupportSQLiteDatabase _db) {
                // id is an autoincrementing key and savedType is the only other NOT NULL column;
                // tiktokUrl, metadata and localMediaPath accept null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `NorvoZa` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tiktokUrl` TEXT, `savedType` INTEGER NOT NULL, `metadata` TEXT, `localMediaPath` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash; INSERT OR REPLACE keeps a single row however
                // often tables are created.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '05ec3ba556bf1a761dbc8a0b3db2e926')");
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase _db) {
                // Only NorvoZa is dropped; room_master_table stays in place.
                _db.execSQL("DROP TABLE IF EXISTS `NorvoZa`");
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        // the callbacks have no work for this step
                        mCallbacks.get(_i);
                    }
                }
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        // the callbacks have no work for this step
                        mCallbacks.get(_i);
                    }
                }
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored before internalInitInvalidationTracker and the callbacks run, so both
                // see it set.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        // Callbacks run in registration order, after the invalidation tracker is
                        // ready.
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public final void onPostMigrate(SupportSQLiteDatabase _db) {
                // Drops any Room full-text-search sync triggers left in the file after a
                // migration.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The expected columns mirror the CREATE TABLE: notNull only for id and savedType,
                // primary key position 1 only for id, no default values, and createdFrom 1 for
                // columns declared by the entity.
                final HashMap<String, TableInfo.Column> _columnsNorvoZa = new HashMap<String, TableInfo.Column>(5);
                _columnsNorvoZa.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsNorvoZa.put("tiktokUrl", new TableInfo.Column("tiktokUrl", "TEXT", false, 0, null, 1));
                _columnsNorvoZa.put("savedType", new TableInfo.Column("savedType", "INTEGER", true, 0, null, 1));
                _columnsNorvoZa.put("metadata", new TableInfo.Column("metadata", "TEXT", false, 0, null, 1));
                _columnsNorvoZa.put("localMediaPath", new TableInfo.Column("localMediaPath", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNorvoZa = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNorvoZa = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNorvoZa = new TableInfo("NorvoZa", _columnsNorvoZa, _foreignKeysNorvoZa, _indicesNorvoZa);
                // Reads the table's actual columns, foreign keys and indices from the open
                // database, so any column added, retyped or made nullable outside this schema
                // makes equals fail.
                final TableInfo _existingNorvoZa = TableInfo.read(_db, "NorvoZa");
                if (!_infoNorvoZa.equals(_existingNorvoZa)) {
                    // The invalid result carries both table descriptions, and RoomOpenHelper turns
                    // it into an exception while opening.
                    return new RoomOpenHelper.ValidationResult(false, "NorvoZa(app.norvoza.NorvoZa).\n"
                            + " Expected:\n" + _infoNorvoZa + "\n"
                            + " Found:\n" + _existingNorvoZa);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "05ec3ba556bf1a761dbc8a0b3db2e926", "0866d39ffec3910631dd73453f84a571");
        final String _name = configuration.name;
        final Context _context = configuration.context;
        // The SQLite configuration builder needs a context; a null configuration.name gives an
        // in-memory database instead of a file.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
        // The factory from the configuration creates the helper; the file is opened later, on the
        // first writable or readable database request.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only NorvoZa is tracked for invalidation; there are no shadow tables or views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "NorvoZa");
    }

    @Override
    public final void clearAllTables() {
        // Getting the writable database first makes sure the file is open before the transaction
        // begins; endTransaction in finally rolls back when DELETE throws, because success is then
        // never marked.
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        beginTransaction();
        try {
            // Only rows go; the table and its AUTOINCREMENT counter stay, so if the last id was 7
            // the next insert gets 8.
            _db.execSQL("DELETE FROM `NorvoZa`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // NorvoZaDao is registered with an empty list because it needs no type converters.
        _typeConvertersMap.put(NorvoZaDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // Version 1 has no auto-migrations, so the list is empty.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final NorvoZaDao norvoZaDao() {
        // Double-checked lazy init: the volatile field allows a lock-free fast path, and the lock
        // ensures one NorvoZaDaoImpl per database.
        if (_norvoZaDao != null) {
            return _norvoZaDao;
        } else {
            synchronized (this) {
                if (_norvoZaDao == null) {
                    _norvoZaDao = new NorvoZaDaoImpl(this);
                }
                return _norvoZaDao;
            }
        }
    }
}
