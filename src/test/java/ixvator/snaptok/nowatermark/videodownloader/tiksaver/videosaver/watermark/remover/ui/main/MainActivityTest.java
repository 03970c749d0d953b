package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.widget.SearchView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import com.ixvator.admob.AdmobManager;
import org.robolectric.android.controller.ActivityController;

import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.help.HelpActivity;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.history.HistoryActivity;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.settings.SettingActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private ClipboardManager clipboard;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    static void idle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
        }
    }

    private String submit(MainActivity activity, String link) {
        ((SearchView) activity.findCachedView(R.id.sv_url)).setQuery(link, false);
        activity.findCachedView(R.id.tv_download).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void badLinksAreRefusedWithTheirToasts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(app.getString(R.string.url_can_not_empty), submit(activity, "  "));
        assertEquals(app.getString(R.string.url_is_invalid), submit(activity, "ftp://www.tiktok.com/v/1"));
        assertEquals(app.getString(R.string.url_not_contains_tiktok), submit(activity, "https://example.com/v/1"));
    }

    @Test
    public void sharedOrOpenedLinkLandsInTheSearchBox() {
        String link = "https://www.tiktok.com/@a/video/1";
        Intent send = new Intent(app, MainActivity.class).setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        assertEquals(link, ((SearchView) activity.findCachedView(R.id.sv_url)).getQuery().toString());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vm.douyin.com/2"));
        activity.onNewIntent(view);
        assertEquals("https://vm.douyin.com/2", ((SearchView) activity.findCachedView(R.id.sv_url)).getQuery().toString());
    }

    @Test
    public void clipboardLinkIsPastedOnResumeAndClearedOnceUsed() {
        String link = "https://www.tiktok.com/@a/video/2";
        clipboard.setPrimaryClip(ClipData.newPlainText("", link));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchView search = (SearchView) activity.findCachedView(R.id.sv_url);
        assertEquals("", search.getQuery().toString());
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(link, search.getQuery().toString());

        search.setQuery("", false);
        activity.findCachedView(R.id.tv_paste).performClick();
        assertEquals(link, search.getQuery().toString());

        activity.findCachedView(R.id.tv_download).performClick();
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void refusedStoragePermissionShowsTheExitDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onRequestPermissionsResult(260, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(true, dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void adsStartAfterConsentAndTheNativeSlotListenerIsRemovedOnDestroy() {
        int before = AdmobManager.nativeListeners.size();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(true, AdmobManager.isInitialized);
        assertEquals(before + 1, AdmobManager.nativeListeners.size());
        controller.destroy();
        assertEquals(before, AdmobManager.nativeListeners.size());
    }

    @Test
    public void menuAndButtonsOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_help));
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_history));
        assertEquals(HistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findCachedView(R.id.ic_load).performClick();
        assertEquals(HistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findCachedView(R.id.bt_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_ins));
        idle();
        assertEquals("Do not install Tiktok", ShadowToast.getTextOfLatestToast());
    }
}
