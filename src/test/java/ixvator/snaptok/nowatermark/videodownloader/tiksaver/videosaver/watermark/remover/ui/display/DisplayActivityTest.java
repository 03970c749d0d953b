/*
 * Drives DisplayActivity under Robolectric with items whose files are written into the cache
 * directory. It checks how the player is bound and moved between PlayerPool's active and idle
 * sets. It also checks the header text, the toolbar menu intents, the back arrow, the one-time
 * interstitial ad and the file check in startDisplay. setUp clears the static singletons, so no
 * test inherits a pooled player, a pending ad or a cached prefs handle. saved writes 1024 zero
 * bytes that playback cannot decode. playable writes a silent WAV that plays to its end. Tests
 * that wait step the main looper and sleep, since player events and toasts arrive as posted
 * messages.
 */
package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixvator.admob.AdmobManager;

import app.media.PlayerPool;
import app.norvoza.NorvoZa;
import converter.MetadataConverter;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.database.IxvaTorDatabase;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.settings.SettingActivityTest;
import prefs.SharedPrefsCache;

@RunWith(RobolectricTestRunner.class)
public class DisplayActivityTest {
    /**
     * One link for every item, so the copy, open and share checks all compare against it.
     */
    private static final String URL = "https://www.tiktok.com/@nick/video/7";
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        IxvaTorDatabase.instance = null;
        SharedPrefsCache.sharedPreferences = null;
        PlayerPool.instance = null;
        // Reset here because aPendingAdShowsOnlyOnce sets these statics and would otherwise leave
        // an ad for later tests.
        AdmobManager.pendingAd = null;
        AdmobManager.isAdShowing = false;
        AdmobManager.isAdAllowed = false;
    }

    /** A saved item whose file holds a few bytes that no extractor takes, so playback ends in an error. */
    private NorvoZa saved(String name, int savedType, String author) throws Exception {
        // Named files in the cache directory are overwritten when a test reuses a name, so each
        // item points at fresh bytes.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(new byte[1024]); }
        // author is raw JSON spliced in, or left out when null to give metadata with no author
        // object; the title is always "dance".
        String json = "{\"code\":0,\"data\":{\"title\":\"dance\"" + (author == null ? "" : ",\"author\":" + author) + "}}";
        return new NorvoZa(URL, savedType, MetadataConverter.toMetadata(json), file.getPath(), 0);
    }

    /** A saved item whose file is a tenth of a second of silence as 8 kHz 16-bit WAV, which the player plays to its end. */
    private NorvoZa playable(String name) throws Exception {
        // 44 header bytes plus 1600 data bytes. At 8000 Hz, one channel and 16 bits the byte rate
        // is 16000 per second, so 1600 bytes is 0.1 s.
        ByteBuffer wav = ByteBuffer.allocate(44 + 1600).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size 36 + 1600 counts every byte after the first 8. The fmt chunk holds its
        // size 16, format 1 (PCM), 1 channel, the rate, the byte rate, block align 2 and 16 bits,
        // then the data chunk and its length.
        wav.put("RIFF".getBytes()).putInt(36 + 1600).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(1600);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(wav.array()); }
        // Type 1 with null metadata, so only playback is under test.
        return new NorvoZa(URL, 1, null, file.getPath(), 0);
    }

    private ActivityController<DisplayActivity> open(NorvoZa item) {
        // The item goes in as the "data" extra; startDisplay's test reads the same key back as a
        // Serializable.
        return Robolectric.buildActivity(DisplayActivity.class, new Intent(app, DisplayActivity.class).putExtra("data", item));
    }

    private static Player player(Activity activity) {
        // The player is reached through the view it is attached to, so tests see the exact
        // instance the pool handed out.
        return ((StyledPlayerView) activity.findViewById(R.id.video_view)).getPlayer();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playsTheSavedVideoAndShowsItsAuthorAndTitle() throws Exception {
        NorvoZa item = saved("clip.mp4", 1, "{\"nickname\":\"nick\",\"avatar\":\"http://h/a.png\"}");
        ActivityController<DisplayActivity> controller = open(item).create();
        DisplayActivity activity = controller.get();
        Player player = player(activity);
        // After create alone the player already holds the file path as its media item, is
        // buffering, and counts as active in the pool.
        assertEquals(Uri.parse(item.localMediaPath), player.getCurrentMediaItem().playbackProperties.uri);
        assertEquals(Player.STATE_BUFFERING, player.getPlaybackState());
        assertTrue(PlayerPool.instance.activePlayers.contains(player));
        assertEquals("nick", text(activity, R.id.tv_title));
        assertEquals("dance", text(activity, R.id.tv_content));
        // The audio icon stays hidden for a type 1 item.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_audio).getVisibility());

        // The bytes are no video: the player turns idle, says so, shows its controls and goes back to the pool.
        controller.start().resume().visible();
        // Extraction fails on the player's own threads, so each of up to 300 rounds sleeps as well
        // as idling the main looper; the extra idle after the loop flushes the error callback's
        // toast.
        for (int i = 0; i < 300 && player.getPlaybackState() != Player.STATE_IDLE; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(10); }
        ShadowLooper.idleMainLooper();
        assertEquals("play error", ShadowToast.getTextOfLatestToast());
        assertTrue(((StyledPlayerView) activity.findViewById(R.id.video_view)).isControllerFullyVisible());
        assertTrue(PlayerPool.instance.idlePlayers.contains(player));
        assertFalse(PlayerPool.instance.activePlayers.contains(player));
    }

    @Test
    public void theNextScreenTakesTheIdlePlayerBackIntoUse() throws Exception {
        // setup runs create, start, resume and visible in one call.
        ActivityController<DisplayActivity> first = open(saved("clip.mp4", 1, null)).setup();
        Player player = player(first.get());
        // Tearing the screen down returns its player to the idle set.
        first.pause().stop().destroy();
        assertTrue(PlayerPool.instance.idlePlayers.contains(player));

        // Only created, yet the second screen already holds the very instance the first one gave
        // back.
        DisplayActivity second = open(saved("other.mp4", 1, null)).create().get();
        assertSame(player, player(second));
        assertTrue(PlayerPool.instance.idlePlayers.isEmpty());
        assertTrue(PlayerPool.instance.activePlayers.contains(player));
    }

    @Test
    public void aClipPlayedToItsEndGoesBackToThePoolOnce() throws Exception {
        ActivityController<DisplayActivity> controller = open(playable("tone.wav")).setup();
        Player player = player(controller.get());
        // Waits up to 300 rounds for the 0.1 s clip to reach ENDED.
        for (int i = 0; i < 300 && player.getPlaybackState() != Player.STATE_ENDED; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(10); }
        assertEquals(Player.STATE_ENDED, player.getPlaybackState());
        // At the end of playback the player has already left the active set, before the screen is
        // torn down.
        assertFalse(PlayerPool.instance.activePlayers.contains(player));
        controller.pause().stop().destroy();
        // Destroying the screen after the end must not add the player a second time; one idle
        // entry shows it was given back once.
        assertEquals(1, PlayerPool.instance.idlePlayers.size());
    }

    @Test
    public void audioItemWithoutAuthorShowsTheAudioIconAndAnEmptyName() throws Exception {
        // Type 2 shows the audio icon, and with no author object the name view is empty while the
        // title still shows.
        DisplayActivity activity = open(saved("song.mp3", 2, null)).create().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_audio).getVisibility());
        assertEquals("", text(activity, R.id.tv_title));
        assertEquals("dance", text(activity, R.id.tv_content));
    }

    @Test
    public void pauseAndResumeStopAndRestartPlayback() throws Exception {
        ActivityController<DisplayActivity> controller = open(saved("clip.mp4", 1, null)).setup();
        Player player = player(controller.get());
        // setup resumes the screen, which starts playback; pause clears playWhenReady and resume
        // sets it again.
        assertTrue(player.getPlayWhenReady());
        controller.pause();
        assertFalse(player.getPlayWhenReady());
        controller.resume();
        assertTrue(player.getPlayWhenReady());
    }

    @Test
    public void menuCopiesOpensReportsAndShares() throws Exception {
        NorvoZa item = saved("clip.mp4", 1, null);
        DisplayActivity activity = open(item).setup().get();
        android.view.Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        Uri file = Uri.fromFile(new File(item.localMediaPath));

        menu.performIdentifierAction(R.id.menu_item_href, 0);
        // The copy toast may be posted later, so this polls up to 100 rounds before the assertion.
        for (int i = 0; i < 100 && !app.getString(R.string.copy_success).equals(ShadowToast.getTextOfLatestToast()); i++) { ShadowLooper.idleMainLooper(); Thread.sleep(10); }
        assertEquals(app.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
        assertEquals(URL, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

        menu.performIdentifierAction(R.id.menu_item_ins, 0);
        // getNextStartedActivity removes the intent it returns, so each check reads the intent of
        // the menu item just performed.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse(URL), open.getData());

        menu.performIdentifierAction(R.id.menu_item_report, 0);
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals("message/rfc822", report.getType());
        // The report mail carries the saved file as a file URI built from localMediaPath.
        assertEquals(file, report.getParcelableExtra(Intent.EXTRA_STREAM));

        menu.performIdentifierAction(R.id.menu_item_share, 0);
        // The share item starts a chooser, and the SEND intent sits inside it under EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertEquals(file, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backArrowClosesTheScreen() throws Exception {
        DisplayActivity activity = open(saved("clip.mp4", 1, null)).setup().get();
        SettingActivityTest.clickBackArrow(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPendingAdShowsOnlyOnce() throws Exception {
        AtomicInteger shown = new AtomicInteger();
        // An anonymous subclass that only counts show calls, so no real ad is loaded.
        AdmobManager.pendingAd = new InterstitialAd() {
            @Override public void show(Activity activity) { shown.incrementAndGet(); }
        };
        AdmobManager.isAdAllowed = true;
        open(saved("clip.mp4", 1, null)).create();
        open(saved("clip.mp4", 1, null)).create();
        // Two screens were created but show ran once, so the second screen found no ad left to
        // show.
        assertEquals(1, shown.get());
    }

    @Test
    public void startDisplayOpensAnItemOnlyWhenItsFileExists() throws Exception {
        NorvoZa item = saved("clip.mp4", 1, null);
        // A path that exists returns true and starts DisplayActivity with the item as its "data"
        // extra.
        assertTrue(DisplayActivity.DisplayStarter.startDisplay(app, item));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DisplayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(item, started.getSerializableExtra("data"));

        // Three items that must be refused: a path in the cache directory with no file, a content
        // URI, and a null path.
        for (String missing : new String[] {new File(app.getCacheDir(), "gone.mp4").getPath(), "content://media/external/video/media/404", null}) {
            assertFalse(DisplayActivity.DisplayStarter.startDisplay(app, new NorvoZa(URL, 1, null, missing, 0)));
        }
        // Null here shows none of the refused items queued a start.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
