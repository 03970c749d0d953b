/*
 * A Room deletion adapter whose statement removes the NorvoZa row with a matching id. bind
 * supplies only value.id, so items that differ in every other field still delete the same row.
 */
package app.norvoza;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class NorvoZaDeleteAdapter extends EntityDeletionOrUpdateAdapter<NorvoZa> {
    public NorvoZaDeleteAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `NorvoZa` WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, NorvoZa value) {
        statement.bindLong(1, value.id);
    }
}
