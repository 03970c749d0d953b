/*
 * Exercises the Room DAO for saved items under Robolectric. Each test clears the database
 * singleton and takes a new DAO. It writes rows through io on a worker thread and reads them back
 * through the paged queries. The checks cover newest-first order and offset paging. They also
 * check that type 2 rows come only from getSavedPage and types 0 and 1 only from getDownloadsPage.
 * The rest covers a LiveData page seen on the main looper, deletion, equality of rows that share
 * link and type, and a row whose metadata and path are null.
 */
package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.test.core.app.ApplicationProvider;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.norvoza.NorvoZa;
import app.norvoza.NorvoZaDao;
import converter.MetadataConverter;

@RunWith(RobolectricTestRunner.class)
public class IxvaTorDatabaseTest {
    /**
     * Set again in setUp, so each test works on the DAO of the database built for that test.
     */
    private NorvoZaDao dao;

    /** Room refuses queries on the main thread, as the app's callers know: run them off it. */
    public static <T> T io(Callable<T> call) throws Exception {
        // A new single-thread executor per call; get() blocks the test thread until the callable
        // ends and rethrows its failure wrapped in an ExecutionException.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(call).get();
        } finally {
            // In finally, so the worker thread is let go even when the callable throws.
            executor.shutdown();
        }
    }

    static NorvoZa row(String url, int savedType, String title) {
        String json = "{\"code\":0,\"data\":{\"title\":\"" + title + "\",\"play\":\"http://h/" + title + ".mp4\",\"author\":{\"nickname\":\"nick\"}}}";
        return new NorvoZa(url, savedType, MetadataConverter.toMetadata(json), "/sdcard/" + title, 0);
    }

    @Before
    public void setUp() {
        // Clearing the static instance makes getInstance build the database again rather than hand
        // back the one an earlier test used.
        IxvaTorDatabase.instance = null;
        Context context = ApplicationProvider.getApplicationContext();
        dao = IxvaTorDatabase.getInstance(context).norvoZaDao();
    }

    @Test
    public void keepsHistoryNewestFirstPagesAndDeletes() throws Exception {
        // Insert order is u0, u2, u1, so newest first puts u1 ahead of u0 among the downloads, and
        // u2 (type 2) sits apart on the saved side.
        io(() -> { dao.insertItem(row("u0", 0, "first")); dao.insertItem(row("u2", 2, "song")); dao.insertItem(row("u1", 1, "second")); return null; });

        List<NorvoZa> videos = io(() -> dao.getDownloadsPage(10, 0));
        // Two, not three: the type 2 row is left out of the downloads query.
        assertEquals(2, videos.size());
        assertEquals("second", videos.get(0).metadata.getData().getTitle());
        assertEquals("nick", videos.get(0).metadata.getData().getAuthor().getNickname());
        assertEquals("/sdcard/second", videos.get(0).localMediaPath);
        assertEquals(1, videos.get(0).savedType);
        // Limit 1, offset 1 skips the newest download (u1) and returns u0.
        List<NorvoZa> secondPage = io(() -> dao.getDownloadsPage(1, 1));
        assertEquals("u0", secondPage.get(0).tiktokUrl);

        List<NorvoZa> audio = io(() -> dao.getSavedPage(10, 0));
        assertEquals(1, audio.size());
        assertEquals("song", audio.get(0).metadata.getData().getTitle());

        // Only the first row is asked for, so the observed list should hold just u1.
        LiveData<List<NorvoZa>> live = dao.observeDownloadsPage(1);
        AtomicReference<List<NorvoZa>> seen = new AtomicReference<>();
        live.observeForever(seen::set);
        // The query runs off the main thread and its result is delivered through the main looper.
        // Each of up to 200 rounds sleeps 10 ms and then idles the looper until the observer has
        // fired.
        for (int i = 0; i < 200 && seen.get() == null; i++) { Thread.sleep(10); ShadowLooper.idleMainLooper(); }
        assertEquals(1, seen.get().size());
        assertEquals("u1", seen.get().get(0).tiktokUrl);

        // videos.get(0) is the u1 row, so after deleting it only u0 stays.
        io(() -> { dao.deleteItem(videos.get(0)); return null; });
        List<NorvoZa> left = io(() -> dao.getDownloadsPage(10, 0));
        assertEquals(1, left.size());
        assertEquals("u0", left.get(0).tiktokUrl);
    }

    @Test
    public void rowsForTheSameLinkAndTypeAreOneItem() throws Exception {
        // Same link and type with different titles: two rows are stored, yet the HashSet keeps
        // one, so the test expects such rows to compare equal and share a hash code.
        io(() -> { dao.insertItem(row("u", 1, "first")); dao.insertItem(row("u", 1, "again")); return null; });
        List<NorvoZa> rows = io(() -> dao.getDownloadsPage(10, 0));
        assertEquals(2, rows.size());
        assertEquals(1, new HashSet<>(rows).size());
    }

    @Test
    public void rowWithoutMetadataReadsBackNull() throws Exception {
        // Null metadata and null path must survive the write and read through the converter as
        // null rather than as empty values.
        io(() -> { dao.insertItem(new NorvoZa("u", 0, null, null, 0)); return null; });
        NorvoZa read = (NorvoZa) io(() -> dao.getDownloadsPage(1, 0)).get(0);
        assertNull(read.metadata);
        assertNull(read.localMediaPath);
    }
}
