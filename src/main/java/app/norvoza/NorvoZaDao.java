/*
 * Contract for NorvoZa storage: LiveData reads by page size, list reads by limit and offset, and
 * single-item insert and delete.
 */
package app.norvoza;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;

public interface NorvoZaDao {
    LiveData observeDownloadsPage(int pageSize);

    LiveData observeSavedPage(int pageSize);
    ArrayList getDownloadsPage(int limit, int offset);

    ArrayList getSavedPage(int limit, int offset);

    void deleteItem(NorvoZa data);

    void insertItem(NorvoZa data);
}
