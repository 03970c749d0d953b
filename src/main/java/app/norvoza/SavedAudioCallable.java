/*
 * Turns one run of the savedType 2 SELECT built by NorvoZaDaoImpl.observeSavedPage into a list of
 * NorvoZa. call() opens a transaction on the owner's database, queries with the held statement and
 * copies each row's columns into a new NorvoZa. It marks the transaction successful only after
 * every row maps. The statement arrives with a bound limit and an offset of 0, and nothing here
 * rebinds it, so each rerun returns the current first page.
 */
package app.norvoza;

import android.database.Cursor;

import converter.MetadataConverter;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse.TTMetadata;

/**
 * Maps the saved-audio query to a list of NorvoZa. It holds the bound statement for its whole
 * life and releases it only in finalize, so call() can run the same query again.
 */
public final class SavedAudioCallable implements Callable {
    public final NorvoZaDaoImpl owner;

    public final RoomSQLiteQuery statement;

    @Override
    public void finalize() {
        statement.release();
    }

    @Override
    public Object call() {
        final List _result;
        // The transaction keeps the column lookups, the row count and all mapped rows in one
        // database state.
        this.owner.__db.beginTransaction();
        try {

            final Cursor _cursor = this.owner.__db.query(this.statement);
            try {
                // Indices are resolved once, before the loop. A column missing from the result
                // makes getColumnIndexOrThrow fail the call.
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfTiktokUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "tiktokUrl");
                final int _cursorIndexOfSavedType = CursorUtil.getColumnIndexOrThrow(_cursor, "savedType");
                final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
                final int _cursorIndexOfLocalMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localMediaPath");
                // An empty result leaves this list empty, never null.
                _result = new ArrayList(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final NorvoZa _item;
                    // The no-argument constructor's 255 sets bits 0x20 and 0x40, so deletable and
                    // deleteSelected start false. The column fields below replace the rest.
                    _item = new NorvoZa();
                    final int _tmpId;
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                    _item.id = _tmpId;
                    final String _tmpTiktokUrl;
                    // Only the three text columns are checked for NULL; id and savedType are read
                    // directly with getInt.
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
                    // MetadataConverter.toMetadata gets the stored text, or null when the metadata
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
                // Skipped when mapping throws; endTransaction() in the outer finally still runs.
                this.owner.__db.setTransactionSuccessful();
            } finally {
                // The cursor closes before the outer finally ends the transaction, whether or not
                // mapping threw.
                _cursor.close();

            }
        } finally {
            this.owner.__db.endTransaction();
        }
        // Any exception above leaves the method before this line, so _result is always assigned
        // here.
        return _result;
    }

    /**
     * The statement passes to this object: only finalize releases it, so the caller must neither
     * release nor rebind it.
     */
    public SavedAudioCallable(final NorvoZaDaoImpl owner, RoomSQLiteQuery statement) {
        this.owner = owner;
        this.statement = statement;
    }
}
