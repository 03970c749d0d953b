package app.norvoza;

import h1.d0_2;

import java.util.ArrayList;

/**
 * In the page methods, limit is a row count and offset is a row offset.
 */
public interface NorvoZaDao {
    d0_2 observeDownloadsPage(int pageSize);

    d0_2 observeSavedPage(int pageSize);
    ArrayList getDownloadsPage(int limit, int offset);

    ArrayList getSavedPage(int limit, int offset);

    void deleteItem(NorvoZa data);

    void insertItem(NorvoZa data);
}
