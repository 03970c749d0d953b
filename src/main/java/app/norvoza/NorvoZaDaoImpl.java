/*
 * Implements NorvoZaDao on a Room database, and all four reads and both writes use the NorvoZa
 * table. The constructor builds two write adapters. One is an insertion adapter that binds all
 * five columns and stores metadata as Gson JSON; the other is a delete adapter keyed on id. The
 * two list reads run their query inside a transaction and copy each row into a new NorvoZa. The
 * two observe methods bind a fixed offset of 0 and hand the statement to a callable that Room's
 * invalidation tracker reruns when the table changes. Every read orders rows by id, highest first.
 */
package app.norvoza;

import android.database.Cursor;

import converter.MetadataConverter;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse.TTMetadata;

/**
 * Reads and writes the NorvoZa table. Saved rows have savedType 2 and downloads have savedType 0
 * or 1, so a row with any other savedType shows in neither list.
 */
public final class NorvoZaDaoImpl implements NorvoZaDao {
    /**
     * Shared with DownloadedVideosCallable and SavedAudioCallable, which reach it through their
     * owner field to open transactions and run queries.
     */
    public final RoomDatabase __db;
    /**
     * Built once in the constructor around the anonymous subclass below; insertItem is its only
     * user in this class.
     */
    public final EntityInsertionAdapter __insertAdapterOfNorvoZa;
    public final MetadataConverter __converter;
    /**
     * deleteItem acquires a statement from it on each call and hands it back in a finally block.
     */
    public final NorvoZaDeleteAdapter __deleteAdapterOfNorvoZa;

    /**
     * Only data.id is bound, so the row is matched by id alone and its other fields are ignored. A
     * throw skips setTransactionSuccessful() but the outer finally still reaches endTransaction().
     */
    @Override
    public void deleteItem(final NorvoZa data) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            final SharedSQLiteStatement deleteAdapter = this.__deleteAdapterOfNorvoZa;
            final SupportSQLiteStatement statement = deleteAdapter.acquire();
            try {
                // deleteItem binds the id itself instead of calling the adapter's bind, though
                // both bind data.id. A null data throws NullPointerException here, after acquire,
                // so the statement is still released and endTransaction still runs.
                statement.bindLong(1, data.id);
                // An id with no matching row deletes nothing and raises no error. The affected-row
                // count this returns is discarded.
                statement.executeUpdateDelete();
            } finally {
                // In finally so release always receives the statement taken above, even if binding or
                // executing throws.
                deleteAdapter.release(statement);
            }
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Same shape as deleteItem: a throw from the adapter skips setTransactionSuccessful() but still reaches endTransaction().
     */
    @Override
    public void insertItem(final NorvoZa data) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The adapter acquires its statement, runs the anonymous bind below with data, and
            // executes the INSERT. A constraint failure under OR ABORT throws from here before
            // setTransactionSuccessful.
            this.__insertAdapterOfNorvoZa.insert(data);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Offset is bound to 0, so the LiveData only ever covers the first pageSize rows by descending
     * id. For example, pageSize 20 gives the 20 highest-id rows with savedType 2.
     */
    @Override
    public LiveData observeSavedPage(int pageSize) {
        String limitedQuery = "SELECT * FROM NorvoZa WHERE(savedType = 2) order by NorvoZa.id desc limit ? offset ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(limitedQuery, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, pageSize);
        _argIndex = 2;
        _statement.bindLong(_argIndex, 0);
        // The statement is not released here, because SavedAudioCallable keeps it. The tracker
        // watches the NorvoZa table and reruns the callable, which opens its own transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[] {"NorvoZa"}, false,
                new SavedAudioCallable(this, _statement));

    }

    /**
     * Same first-page shape as observeSavedPage, but over savedType 0 or 1. With pageSize 10 and
     * rows of types 0, 1 and 2, only the ten highest-id rows of types 0 and 1 appear.
     */
    @Override
    public LiveData observeDownloadsPage(int pageSize) {
        String limitedQuery = "SELECT * FROM NorvoZa WHERE(savedType = 0 or savedType = 1) order by NorvoZa.id desc limit ? offset ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(limitedQuery, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, pageSize);
        _argIndex = 2;
        _statement.bindLong(_argIndex, 0);
        // DownloadedVideosCallable takes ownership of the still-bound statement, so this method
        // must not release it.
        return this.__db.getInvalidationTracker().createLiveData(new String[] {"NorvoZa"}, false,
                new DownloadedVideosCallable(this, _statement));

    }

    /**
     * Both adapters capture the same __db, so inserts and deletes run on the database this DAO
     * reads from.
     */
    public NorvoZaDaoImpl(final RoomDatabase __db) {
        this.__converter = new MetadataConverter();
        this.__db = __db;
        // Room builds this adapter's statement from createQuery and calls bind once for each
        // entity passed to insert.
        this.__insertAdapterOfNorvoZa = new EntityInsertionAdapter(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so a new NorvoZa (id 0) is inserted without
                // an explicit id. OR ABORT makes a constraint conflict fail the statement instead
                // of replacing the existing row.
                return "INSERT OR ABORT INTO `NorvoZa` (`id`,`tiktokUrl`,`savedType`,`metadata`,`localMediaPath`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Object entity) {
                // The cast expects only NorvoZa entities; any other type passed to insert throws
                // ClassCastException here.
                final NorvoZa value = (NorvoZa) entity;
                statement.bindLong(1, value.id);
                // Binding indices must follow the column list in createQuery: id, tiktokUrl,
                // savedType, metadata, localMediaPath as 1 to 5.
                if (value.tiktokUrl == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.tiktokUrl);
                }
                statement.bindLong(3, value.savedType);
                final TTMetadata metadata = value.metadata;
                // serialize the metadata to JSON
                final Gson gson = MetadataConverter.gson.getValue();
                final StringWriter writer = new StringWriter();
                try {
                    // Serializes with the declared type TTMetadata rather than the runtime class,
                    // writing through a JsonWriter over the StringWriter.
                    gson.toJson(metadata, TTMetadata.class, gson.newJsonWriter(writer));
                } catch (IOException e) {
                    // bind declares no checked exceptions, so the IOException is rethrown as
                    // Gson's unchecked JsonIOException, which escapes through insertItem.
                    throw new JsonIOException(e);
                }
                final String _tmp = writer.toString();
                // Column 4 is always bound with bindString, unlike the url and path columns, which
                // get bindNull when their value is null.
                statement.bindString(4, _tmp);
                if (value.localMediaPath == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.localMediaPath);
                }
            }
        };
        this.__deleteAdapterOfNorvoZa = new NorvoZaDeleteAdapter(__db);
    }

    /**
     * pageCount is bound straight into OFFSET, so it counts skipped rows, not pages. For example,
     * pageSize 20 and pageCount 40 return the 41st to 60th savedType 2 rows by descending id. A
     * pageSize of 0 returns an empty list.
     */
    @Override
    public ArrayList getSavedPage(int pageSize, int pageCount)
    {
        String limitedQuery = "SELECT * FROM NorvoZa WHERE(savedType = 2) order by NorvoZa.id desc limit ? offset ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(limitedQuery, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, pageSize);
        _argIndex = 2;
        _statement.bindLong(_argIndex, pageCount);
        this.__db.assertNotSuspendingTransaction();
        // Reading inside a transaction keeps getCount and every mapped row in one consistent
        // database state.
        this.__db.beginTransaction();
        try {

            final Cursor _cursor = this.__db.query(_statement);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfTiktokUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "tiktokUrl");
                final int _cursorIndexOfSavedType = CursorUtil.getColumnIndexOrThrow(_cursor, "savedType");
                final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
                final int _cursorIndexOfLocalMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localMediaPath");
                // Sized from getCount(). An empty result still returns an empty list, never null.
                ArrayList _result = new ArrayList(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final NorvoZa _item;
                    // Starts from the no-argument defaults. Only deletable, deleteSelected and
                    // type keep constructor values, because the five column fields are overwritten
                    // below.
                    _item = new NorvoZa();
                    final int _tmpId;
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                    _item.id = _tmpId;
                    final String _tmpTiktokUrl;
                    if (_cursor.isNull(_cursorIndexOfTiktokUrl)) {
                        _tmpTiktokUrl = null;
                    } else {
                        _tmpTiktokUrl = _cursor.getString(_cursorIndexOfTiktokUrl);
                    }
                    _item.tiktokUrl = _tmpTiktokUrl;
                    final int _tmpSavedType;
                    _tmpSavedType = _cursor.getInt(_cursorIndexOfSavedType);
                    _item.savedType = _tmpSavedType;
                    final TTMetadata _tmpMetadata;
                    final String _tmp;
                    if (_cursor.isNull(_cursorIndexOfMetadata)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getString(_cursorIndexOfMetadata);
                    }
                    // toMetadata receives the raw column text, which is null when the metadata
                    // column is NULL.
                    _tmpMetadata = MetadataConverter.toMetadata(_tmp);
                    _item.metadata = _tmpMetadata;
                    final String _tmpLocalMediaPath;
                    if (_cursor.isNull(_cursorIndexOfLocalMediaPath)) {
                        _tmpLocalMediaPath = null;
                    } else {
                        _tmpLocalMediaPath = _cursor.getString(_cursorIndexOfLocalMediaPath);
                    }
                    _item.localMediaPath = _tmpLocalMediaPath;
                    _result.add(_item);
                }
                // If any row's mapping throws, this line is skipped, and endTransaction below ends
                // the transaction without it being marked successful.
                this.__db.setTransactionSuccessful();
                // The list goes back to the caller after the inner finally closes the cursor and
                // releases the statement, and after the outer finally ends the transaction.
                return _result;
            } finally {
                // The cursor is closed before the statement is released, and both run on every
                // path.
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Same paging as getSavedPage, but over savedType 0 or 1 rows, with pageCount as the raw row
     * offset. For example, pageSize 15 and pageCount 0 return the 15 highest-id download rows.
     */
    @Override
    public ArrayList getDownloadsPage(int pageSize, int pageCount)
    {
        // Rows with savedType 0 and 1 both qualify and are interleaved by id, not grouped by type.
        String limitedQuery = "SELECT * FROM NorvoZa WHERE(savedType = 0 or savedType = 1) order by NorvoZa.id desc limit ? offset ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(limitedQuery, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, pageSize);
        _argIndex = 2;
        _statement.bindLong(_argIndex, pageCount);
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {

            final Cursor _cursor = this.__db.query(_statement);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfTiktokUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "tiktokUrl");
                final int _cursorIndexOfSavedType = CursorUtil.getColumnIndexOrThrow(_cursor, "savedType");
                final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
                final int _cursorIndexOfLocalMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localMediaPath");
                ArrayList _result = new ArrayList(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final NorvoZa _item;
                    _item = new NorvoZa();
                    final int _tmpId;
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                    _item.id = _tmpId;
                    final String _tmpTiktokUrl;
                    if (_cursor.isNull(_cursorIndexOfTiktokUrl)) {
                        _tmpTiktokUrl = null;
                    } else {
                        _tmpTiktokUrl = _cursor.getString(_cursorIndexOfTiktokUrl);
                    }
                    _item.tiktokUrl = _tmpTiktokUrl;
                    final int _tmpSavedType;
                    _tmpSavedType = _cursor.getInt(_cursorIndexOfSavedType);
                    _item.savedType = _tmpSavedType;
                    final TTMetadata _tmpMetadata;
                    final String _tmp;
                    if (_cursor.isNull(_cursorIndexOfMetadata)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getString(_cursorIndexOfMetadata);
                    }
                    _tmpMetadata = MetadataConverter.toMetadata(_tmp);
                    _item.metadata = _tmpMetadata;
                    final String _tmpLocalMediaPath;
                    if (_cursor.isNull(_cursorIndexOfLocalMediaPath)) {
                        _tmpLocalMediaPath = null;
                    } else {
                        _tmpLocalMediaPath = _cursor.getString(_cursorIndexOfLocalMediaPath);
                    }
                    _item.localMediaPath = _tmpLocalMediaPath;
                    _result.add(_item);
                }
                this.__db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                // Released on every path here, unlike the statements from the observe methods,
                // because this query runs once and is not kept.
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

}
