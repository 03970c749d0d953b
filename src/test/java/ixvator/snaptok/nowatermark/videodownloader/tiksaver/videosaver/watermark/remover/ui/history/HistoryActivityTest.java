/*
 * Covers the saved-history screen: a pager with a video tab (rows of types 0 and 1) and an audio
 * tab (type 2), each a RecyclerView filled by paged DAO reads. Rows go in through
 * IxvaTorDatabaseTest.io, and the screen is built with Robolectric. Helpers switch tabs, wait for
 * an adapter to fill, bind a row by scrolling to it, and pick items from a row's popup menu. Tests
 * cover order, paging past 1000 rows, taps on rows whose files are present or gone, a delete that
 * outlives its screen, the row menu and the native ad dialog. tearDown clears the AdMob statics
 * the ad test sets.
 */
package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.history;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.tabs.TabLayout;
import com.ixvator.admob.AdmobManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.norvoza.NorvoZa;
import app.norvoza.NorvoZaDao;
import converter.MetadataConverter;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.database.IxvaTorDatabase;
import static ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.database.IxvaTorDatabaseTest.io;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.display.DisplayActivity;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.main.MainActivity;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.settings.SettingActivityTest;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private NorvoZaDao dao;

    static void await(BooleanSupplier done) throws Exception {
        // Up to 500 rounds of idling the main looper and sleeping 10 ms (about 5 s), then one last
        // check that fails the test if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) { ShadowLooper.idleMainLooper(); Thread.sleep(10); }
        assertTrue(done.getAsBoolean());
    }

    static NorvoZa row(String title, int savedType, String path) {
        // Duration 75 seconds, which the list shows as 01:15; the link is built from the title, so
        // each row's link is distinct.
        String json = "{\"data\":{\"title\":\"" + title + "\",\"duration\":75,\"author\":{\"nickname\":\"nick\",\"avatar\":\"a.png\"},\"music_info\":{\"cover\":\"c.png\"}}}";
        return new NorvoZa("https://t/" + title, savedType, MetadataConverter.toMetadata(json), path, 0);
    }

    /** A row whose file exists. */
    NorvoZa saved(String title, int savedType) throws Exception {
        File file = new File(app.getFilesDir(), title);
        // An empty file is enough: the screen only needs the path to exist when a row is tapped.
        file.createNewFile();
        return row(title, savedType, file.getPath());
    }

    void insert(NorvoZa... rows) throws Exception {
        // All rows go in one io call in argument order, so a later argument is a newer row and
        // lists higher on its tab.
        io(() -> { for (NorvoZa r : rows) dao.insertItem(r); return null; });
    }

    @Before
    public void setUp() {
        IxvaTorDatabase.instance = null;
        prefs.SharedPrefsCache.sharedPreferences = null;
        dao = IxvaTorDatabase.getInstance(app).norvoZaDao();
    }

    @After
    public void tearDown() {
        // Cleared after every test, since adDialogShowsOnlyWithALoadedAdAndCloses loads a fake ad
        // and sets the flags.
        AdmobManager.nativeAds.clear();
        AdmobManager.adsEnabled = AdmobManager.nativeAdShown = false;
    }

    static HistoryActivity open() {
        return Robolectric.buildActivity(HistoryActivity.class).setup().get();
    }

    /** The tab's list once it shows at least n rows. */
    static RecyclerView tab(HistoryActivity activity, int page, int n) throws Exception {
        ((ViewPager2) activity.findViewById(R.id.vp_saved)).setCurrentItem(page, false);
        // Idling lets the pager create and attach the fragment for the page chosen without
        // animation.
        ShadowLooper.idleMainLooper();
        // The fragment comes from the activity's own pager adapter, so its view must already exist
        // after the idle above.
        RecyclerView list = activity.pagerAdapter.fragments.get(page).requireView().findViewById(R.id.rv_main_history);
        // Waits for at least n rows because pages load off the main thread.
        await(() -> data(list).size() >= n);
        return list;
    }

    static List<NorvoZa> data(RecyclerView list) {
        // Unchecked cast; every tab's list is expected to use a BaseQuickAdapter of NorvoZa.
        return ((BaseQuickAdapter<NorvoZa, ?>) list.getAdapter()).getData();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        // A holder only exists for laid-out rows, so the scroll and idle come first, or
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void opensFromMainScreenWithTitledTabsAndGoesBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both the load icon and the history menu item must start the same component.
        main.findViewById(R.id.ic_load).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), intent.getComponent().getClassName());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_history));
        assertEquals(intent.getComponent(), shadowOf(main).getNextStartedActivity().getComponent());
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_saved);
        assertEquals("Video", tabs.getTabAt(0).getText());
        assertEquals("Audio", tabs.getTabAt(1).getText());
        // No ad was loaded in this test, so no dialog opens.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        SettingActivityTest.clickBackArrow(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listsRowsNewestFirstAndPagesPastTheFirstPage() throws Exception {
        // 2002 inserts in one transaction. The 1001 video rows alternate types 0 and 1, and the
        // 1001 audio rows have null paths.
        io(() -> { IxvaTorDatabase.instance.runInTransaction(() -> {
            for (int i = 0; i <= 1000; i++) { dao.insertItem(row("v" + i, i % 2, "/x/v" + i)); dao.insertItem(row("a" + i, 2, null)); }
        }); return null; });
        HistoryActivity activity = open();
        for (int page = 0; page < 2; page++) {
            String prefix = page == 0 ? "v" : "a";
            RecyclerView list = tab(activity, page, 1000);
            // Exactly 1000 of the 1001 rows arrive in the first load, so the oldest row waits for
            // a second page.
            assertEquals(1000, data(list).size());
            View first = row(list, 0);
            // Index 1000 was inserted last, so it is first on each tab: v1000 or a1000.
            assertEquals(prefix + "1000", text(first, R.id.tv_content));
            assertEquals("nick", text(first, R.id.tv_title));
            assertEquals("01:15", text(first, R.id.tv_tag));
            // Glide's target tag on the icon shows an image load was started for the row.
            assertNotNull(first.findViewById(R.id.iv_icon).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
            // A fling pauses Glide's requests while the list moves, and stopScroll resumes them.
            assertTrue(list.fling(0, 8000));
            assertTrue(Glide.with(activity).isPaused());
            list.stopScroll();
            assertFalse(Glide.with(activity).isPaused());
            // Binding the last loaded position, 1000, makes the list ask for the next page, which
            // brings the 1001st and oldest row.
            row(list, 1000);
            await(() -> data(list).size() == 1001);
            assertEquals(prefix + "0", data(list).get(1000).metadata.getData().getTitle());
        }
    }

    @Test
    public void tapOpensDisplayOrDeletesARowWhoseFileIsGone() throws Exception {
        // On each tab the missing-file row is inserted before the present one, so newest first
        // puts the present file at 0 and the missing one at 1.
        insert(row("goneV", 0, "/x/goneV"), saved("v", 1), row("goneA", 2, "/x/goneA"), saved("a", 2));
        HistoryActivity activity = open();
        for (int page = 0; page < 2; page++) {
            RecyclerView list = tab(activity, page, 2);
            // Tapping a row whose file exists opens DisplayActivity with that row.
            row(list, 0).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(DisplayActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(data(list).get(0), started.getSerializableExtra("data"));
            // Tapping a row whose file is gone starts nothing, drops the row from the list and
            // shows the toast.
            row(list, 1).performClick();
            await(() -> data(list).size() == 1);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals("The file no longer exists", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void leavingWhileAGoneRowIsDeletedStillDeletesItAndSaysSo() throws Exception {
        insert(row("goneV", 0, "/x/goneV"), row("goneA", 2, "/x/goneA"));
        for (int page = 0; page < 2; page++) {
            ActivityController<HistoryActivity> screen = Robolectric.buildActivity(HistoryActivity.class).setup();
            RecyclerView list = tab(screen.get(), page, 1);
            ShadowToast.reset();
            // an open transaction holds the delete until the screen is gone
            SupportSQLiteDatabase db = IxvaTorDatabase.instance.getOpenHelper().getWritableDatabase();
            db.beginTransaction();
            row(list, 0).performClick();
            // Scans every thread's stack for a frame named deleteItem, to be sure the delete is
            // already waiting before the screen is torn down.
            await(() -> Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack).anyMatch(frame -> frame.getMethodName().equals("deleteItem"))));
            screen.pause().stop().destroy();
            // Nothing was written in the transaction; ending it only frees the delete, which then
            // runs with the screen gone and must still show the toast.
            db.endTransaction();
            await(() -> "The file no longer exists".equals(ShadowToast.getTextOfLatestToast()));
        }
        // Both deletes finished, so neither tab's query returns a row.
        assertEquals(0, io(() -> dao.getDownloadsPage(10, 0).size() + dao.getSavedPage(10, 0).size()).intValue());
    }

    void menu(RecyclerView list, int position, int id) {
        // Cleared so a toast from an earlier item cannot pass a later check.
        ShadowToast.reset();
        row(list, position).findViewById(R.id.iv_more).performClick();
        // The popup's content is a ListView of MenuItems; the item with the wanted id is clicked
        // by its position.
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++)
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == id) items.performItemClick(null, i, 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rowMenusCopyShareViewPostAndDelete() throws Exception {
        NorvoZa video = saved("v", 0), audio = saved("a", 2);
        // The two empty rows are inserted first, so they are older and sit at position 1 on each
        // tab, below the row with a file at 0.
        insert(new NorvoZa(null, 0, null, null, 0), new NorvoZa(null, 2, null, null, 0), video, audio);
        HistoryActivity activity = open();
        for (int page = 0; page < 2; page++) {
            boolean isVideo = page == 0;
            NorvoZa item = isVideo ? video : audio;
            RecyclerView list = tab(activity, page, 2);
            menu(list, 0, R.id.menu_item_copy);
            assertEquals(item.tiktokUrl, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
            assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
            menu(list, 0, R.id.menu_item_share);
            Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // The shared stream URI's path is the saved file's path.
            assertEquals(item.localMediaPath, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
            menu(list, 0, R.id.menu_item_view);
            assertEquals(item.tiktokUrl, shadowOf(app).getNextStartedActivity().getDataString());
            // the second row has neither link nor file
            menu(list, 1, R.id.menu_item_view);
            assertEquals("Please install the Play Store", ShadowToast.getTextOfLatestToast());
            menu(list, 1, R.id.menu_item_post_to_ins);
            assertEquals("No data", ShadowToast.getTextOfLatestToast());
            // With checkActivities on, Robolectric fails starts that no activity resolves, so
            // posting the row with a file ends in "Failed"; it is turned off again afterwards.
            shadowOf(app).checkActivities(true);
            menu(list, 0, R.id.menu_item_post_to_ins);
            assertEquals("Failed", ShadowToast.getTextOfLatestToast());
            shadowOf(app).checkActivities(false);
            menu(list, 0, R.id.menu_item_delete);
            // Delete removes the row from the list and its file from disk.
            await(() -> data(list).size() == 1 && !new File(item.localMediaPath).exists());
            // One row is left on each tab: the empty one.
            assertEquals(1, io(() -> isVideo ? dao.getDownloadsPage(10, 0) : dao.getSavedPage(10, 0)).size());
        }
    }

    @Test
    public void adDialogShowsOnlyWithALoadedAdAndCloses() {
        // One loaded ad, ads on and none shown yet: the dialog opens when the screen is created
        // and sets nativeAdShown.
        AdmobManager.nativeAds.add(new NativeAd() { });
        AdmobManager.adsEnabled = true;
        AdmobManager.nativeAdShown = false;
        HistoryActivity activity = open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AdmobManager.nativeAdShown);
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
